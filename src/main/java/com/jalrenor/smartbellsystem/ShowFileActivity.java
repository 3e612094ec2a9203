/*
 * Lists the schedule files named in the "files" extra, hiding the TempFile.txt entry and showing
 * each remaining name without its last four characters. A long press on a row opens a context menu
 * that can delete the file after a confirmation dialog, or share it through a FileProvider content
 * URI. Tapping a row is handled by ItemClickListener. fileNames holds the shown names in row
 * order, so a row position indexes it directly.
 */
package com.jalrenor.smartbellsystem;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.ui.DialogDismissListener;
import app.ui.DeleteItemListener;

import app.ui.ItemClickListener;
import app.ui.DismissClickListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class ShowFileActivity extends AppCompatActivity {
    /**
     * These are the raw names from the launching intent; the array must be non-null before
     * loadFileNames reads its length.
     */
    public String[] files;
    public ArrayList<String> fileNames;
    public ListView listView;
    public TextView emptyText;
    public Uri shareUri;
    public static final int ZERO = (int) 0;

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        // Result code 7 goes back with an empty intent, which TabLayoutActivity ignores.
        ShowFileActivity.this.setResult(7,resultIntent);
        // The result is set first because the dispatcher's default back handling finishes the
        // activity, and a result set after finishing does not reach the caller.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public boolean
    onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.cnt_mnu_delete:
                int position = info.position;
                LayoutInflater inflater = LayoutInflater.from(this);
                View askForName = inflater.inflate(R.layout.ask_deletion, null);
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setView(askForName);
                dialog.setCancelable(false)
                        .setPositiveButton("OK", DismissClickListener.FILE_DO_NOTHING)
                        .setNegativeButton("CANCEL", DismissClickListener.FILE_CANCEL);
                AlertDialog alert = dialog.create();
                alert.show();
                // getButton returns a button only after show(). Replacing its listener overrides
                // the builder's placeholder, so on OK the dialog runs DeleteItemListener, given
                // the row position and the dialog, instead of closing by itself.
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                        new DeleteItemListener(this,position,alert));
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
                        new DialogDismissListener(alert, 2));
                break;
            case R.id.cnt_mnu_share:
                // getFileStreamPath resolves the stored name, extension included, inside the app's
                // private files directory.
                File file = ShowFileActivity.this.getFileStreamPath(fileNames.get(info.position));
                try {
                    shareUri = FileProvider
                            .getUriForFile(this, "com.jalrenor.smartbellsystem.fileprovider", file);
                } catch (IllegalArgumentException l) {
                    Toast.makeText(getApplicationContext(),
                            "Enable to Share this File!!!", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, shareUri);
                share.setType("text/plain");
                startActivity(share);
                break;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        files = intent.getStringArrayExtra("files");
        setContentView(R.layout.activity_show_file);
        Toolbar toolbar = findViewById(R.id.showfile_toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Open Schedule");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        listView = findViewById(R.id.list);
        emptyText = findViewById(R.id.textView2);
        // This must run after emptyText is found, because loadFileNames sets that view's text and
        // visibility.
        fileNames = loadFileNames();
        ArrayList<HashMap<String, String>> node_list = new ArrayList<HashMap<String, String>>();
        // Each map becomes one row. For example, "Exam.txt" is shown as "Exam", while a name
        // shorter than four characters makes substring throw.
        for (int i = 0; i < fileNames.size(); i++) {
            // Drop the four-character extension for display
            String fileName = fileNames.get(i).substring(0, fileNames.get(i).length() - 4);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("file_name", fileName);
            // The image is stored as the decimal string of the drawable id; when binding an
            // ImageView, SimpleAdapter parses such a string as a resource id.
            map.put("image", Integer.toString(R.drawable.ic_event));
            node_list.add(map);
        }
        // The key array and the view id array pair up by index: "image" fills R.id.image and
        // "file_name" fills R.id.file_name.
        ListAdapter adapter = new SimpleAdapter(ShowFileActivity.this.getBaseContext(),
                node_list,
                R.layout.custom_listitem,
                new String[]{"image", "file_name"},
                new int[]{R.id.image, R.id.file_name});

        listView.setAdapter(adapter);
        // Registering the list makes a long press call onCreateContextMenu, and the chosen item
        // then reaches onContextItemSelected.
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
    }

    /**
     * Builds the list of names to display and, as a side effect, shows the no-file hint when
     * nothing will be listed. For {"TempFile.txt"} it returns an empty list with the hint visible;
     * for {"a.txt","TempFile.txt"} it hides the hint and returns {"a.txt"}.
     */
    public ArrayList<String> loadFileNames() {
        ArrayList<String> fileNames = new ArrayList<>();
        int length = files.length;
        if (length <= ZERO) {
            emptyText.setText(R.string.no_file);
            emptyText.setVisibility(View.VISIBLE);
            return fileNames;
        } else if (length == 1) {
            if (!files[0].equals("TempFile.txt")) {
                emptyText.setVisibility(View.INVISIBLE);
                fileNames.add(files[0]);
            } else {
                emptyText.setText(R.string.no_file);
                emptyText.setVisibility(View.VISIBLE);
            }
            return fileNames;
        } else {
            // With two or more names, the hint is hidden before filtering, and the loop below
            // drops every TempFile.txt entry.
            emptyText.setVisibility(View.INVISIBLE);
        }
        for (String name : files) {
            if (!name.equals("TempFile.txt"))
                fileNames.add(name);
        }
        return fileNames;
    }
}
