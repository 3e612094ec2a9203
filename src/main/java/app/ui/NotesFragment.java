package app.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrenor.smartbellsystem.NoteAdapter;
import com.jalrenor.smartbellsystem.R;
import com.jalrenor.smartbellsystem.TabLayoutActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/***
 * Tab 1 - NOTES FRAGMENT MANAGES THE LIST OF NOTES AND ITS ADD AND SEND BUTTONS
 */
public class NotesFragment extends Fragment {
    /**
     * NOT READ ANYWHERE IN THIS CLASS.
     */
    public static final int DEFAULT_RESULT = 0;
    //CREATE A TAB1 INSTANCE ACTIVITY
    public TabLayoutActivity activity;
    //UI DECLARATION SUCH AS BUTTONS AND TEXTVIEW
    public Button sendButton,addButton;
    public ArrayList<String> notes,displayRows;
    public TextView emptyView;
    //ARRAYLISTS OF ITEM IDS
    public ArrayList<Integer> checkedIds = new ArrayList<>();
    public ArrayList<Integer> noteIds = new ArrayList<>() ;
    //BUFFER FOR SB PROCESSING
    public StringBuilder buffer=new StringBuilder();
    //BOOLEAN USED TO DETERMINE IF DEFAULT VALUES WILL BE APPLIED
    public boolean useDefaults = true;
    //NUMBER OF DISPLAY ROWS
    public int count;

    public String[] dayNames;
    public boolean[] checkedItems;

    public String lastText;
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab1_fragment,container,false);
        activity = (TabLayoutActivity) getActivity();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        //RECYCLER VIEW USED FOR SCROLL MECHANISM
        sendButton = view.findViewById(R.id.send);

        addButton = view.findViewById(R.id.add);
        emptyView = view.findViewById(R.id.empty_notes_view);
        displayRows = new ArrayList<>();
        notes = new ArrayList<>();
        // A RECREATED VIEW STARTS BOTH LISTS AGAIN, SO noteIds STAYS ALIGNED WITH notes.
        noteIds.clear();
        // INITIALIZE THE CHECKED BOOLEAN ARRAY WITH ONE ENTRY PER DAY NAME
        dayNames = getResources().getStringArray(R.array.shopping_item);
        checkedItems =new boolean[dayNames.length];
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.recyclerAdapter = new NoteAdapter(noteIds, notes, activity);
        recyclerView.setAdapter(activity.recyclerAdapter);

        // REQUEST TYPE "2" LOADS NOTES FROM THE INTENT EXTRA "values". NULL OR "1" READS
        // TempFile.txt IF IT EXISTS. ANY OTHER VALUE LOADS NOTHING, SO THE DEFAULT NOTE IS ADDED.
        if(activity.requestType != null && !activity.requestType.equals("1")) {
            if(activity.requestType.equals("2")) {
                // CLEAR FIRST SO THE INTENT VALUES REPLACE THE LISTS INSTEAD OF APPENDING, AND SO
                // COUNT STARTS AT ZERO.
                clearNotes();
                useDefaults = false;
                // A SHARED TEXT THAT IS NO SCHEDULE KEEPS THE NOTES READ BEFORE IT AND SHOWS A TOAST.
                try {
                    loadNotes(activity.getIntent().getStringExtra("values"));
                } catch (RuntimeException e) {
                    Toast.makeText(activity.getApplicationContext(), "Unable To Read File...", Toast.LENGTH_SHORT).show();
                }
                // REBUILD THE DISPLAY ROWS FROM SCRATCH. COUNT MUST START AT ZERO BECAUSE
                // addDisplayRow ADDS ONE PER ROW.
                displayRows.clear();
                count = 0;
                for (int i = 0; i < notes.size(); i++) {
                    addDisplayRow(notes.get(i));
                }
            }
        }else
        {
            for (String filename : activity.fileList()) {
                if (filename.equals("TempFile.txt")) {
                    readFile(filename);
                    // SET EVEN WHEN readFile FAILS, BECAUSE readFile ONLY TOASTS ITS ERRORS. SO AN
                    // UNREADABLE FILE STILL SUPPRESSES THE DEFAULT NOTE.
                    useDefaults = false;
                }
            }
        }
        //ADD A DEFAULT ITEM WHEN NO SAVED DATA WAS LOADED
        if(useDefaults){
            // FIELDS ARE SEPARATED BY "~", AND THE THIRD FIELD IS THE ID. HERE IT IS 123456, WHICH
            // MATCHES THE ID ADDED TO noteIds BELOW.
            String defaultNote = "480~4~123456~Prayer Time";
            notes.add(defaultNote);
            noteIds.add(123456);
            activity.recyclerAdapter.notifyDataSetChanged();
            count++;
            updateEmptyView();
        }
        //SET ONCLICK LISTENER TO ADD BUTTON
        addButton.setOnClickListener(new AlarmButtonListener(this,0));
        //SET ONCLICK LISTENER TO SEND BUTTON
        sendButton.setOnClickListener(new AlarmButtonListener(this,1));
        return view;
    }

    /***
     * Loads ArrayList with notes and Ids
     * @param string - values obtained from either the intent or internal storage
     */
    public void loadNotes(String string){
        // NOTES ARE SEPARATED BY "`" AND FIELDS BY "~". FIELD INDEX 2 MUST PARSE AS AN INT, SO
        // "480~4~123456~Prayer Time" GIVES ID 123456. AN EMPTY STRING OR A NOTE WITH FEWER THAN
        // THREE FIELDS THROWS, AND NOTES ADDED BEFORE THE FAILURE STAY IN THE LIST.
        String[] NOTES = string.split("`");
        for (String n:NOTES) {
            String[] splitter = n.split("~");
            // notes AND noteIds STAY INDEX-ALIGNED, SO THE ID IS READ BEFORE THE NOTE IS ADDED.
            // BOTH ARE HANDED TO NoteAdapter.
            noteIds.add(Integer.parseInt(splitter[2]));
            notes.add(n);
        }

        activity.recyclerAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /***
     * Clears ArrayList and updates view
     */
    public void clearNotes() {
        // CLEAR BOTH LISTS TOGETHER TO KEEP THEM ALIGNED.
        notes.clear();
        noteIds.clear();
        activity.recyclerAdapter.notifyDataSetChanged();

        count = 0;
        updateEmptyView();
    }

    /***
     * Save TempFile.txt to internal storage
     * @param s - holds newly formatted alarm data
     * @param filename - to be "TempFile.txt"
     */
    public final void saveFile(String s, String filename) {
        FileOutputStream fos;
        try {
            // MODE_PRIVATE REPLACES ANY EXISTING FILE OF THIS NAME RATHER THAN APPENDING.
            fos = activity.openFileOutput(filename, android.content.Context.MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
            outputStreamWriter.write(s);
            // CLOSING FLUSHES THE WRITER. WITHOUT IT THE TEXT MAY NEVER REACH THE FILE.
            outputStreamWriter.close();
        } catch (FileNotFoundException | IllegalArgumentException e) {
            // A NAME WITH A PATH SEPARATOR IS REFUSED BY openFileOutput AND GETS THE SAME TOAST.
            Toast.makeText(activity.getApplicationContext(), "Error file has not created...", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /***
     * Adds String[] split of ArrayList entry to ArrayList
     * @param data - divided ArrayList entry of ~
     */
    public final void addDisplayRow(String data){
        // EVERY GROUP OF FOUR "~" FIELDS BECOMES ONE ROW. THE FIRST TWO FIELDS ARE FOLLOWED BY "~"
        // AND THE LAST TWO ARE JOINED DIRECTLY, SO "480~4~123456~Prayer Time" GIVES
        // "480~4~123456Prayer Time".
        StringBuilder disRow = new StringBuilder();
        String[] l_data = data.split("~");

        // POSITION OF THE CURRENT VALUE INSIDE ITS GROUP OF FOUR
        int field = 0;
        for(int z = 0; z < l_data.length; z++){
            if(z % 4 == 0){
                if(z != 0){
                    // THE PREVIOUS GROUP IS STORED ONLY WHEN THE NEXT ONE STARTS. THE LAST GROUP
                    // IS ADDED AFTER THE LOOP.
                    displayRows.add(disRow.toString());
                    count++;
                }

                disRow.setLength(0);
                field = 1;
            }

            switch(field){
                case 1:
                    disRow.append(l_data[z]).append("~");
                    break;
                case 2:
                    disRow.append(l_data[z]).append("~");
                    break;
                case 3:
                case 4:
                    disRow.append(l_data[z]);
                    break;
                default:
                    continue;
            }
            field++;
        }
        // ALWAYS ADDS AT LEAST ONE ROW, EVEN FOR A PARTIAL GROUP. SIX FIELDS GIVE TWO ROWS, THE
        // SECOND BEING "f5~f6~".
        displayRows.add(disRow.toString());
        count++;
    }

    /***
     * Read the file specified
     * @param filename - TempFile.txt
     */
    public void readFile(String filename){
        // ANY FAILURE, INCLUDING A MALFORMED NOTE, ONLY SHOWS A TOAST. NOTES PARSED BEFORE THE
        // FAILURE REMAIN.
        try{
            FileInputStream fis = activity.openFileInput(filename);
            InputStreamReader inReader = new InputStreamReader(fis);
            char[] inputBuffer = new char[1000];
            StringBuilder data = new StringBuilder();
            int charRead;
            // READS IN CHUNKS OF UP TO 1000 CHARS UNTIL read RETURNS -1 AT END OF STREAM.
            while((charRead = inReader.read(inputBuffer)) > 0){
                String readData = String.copyValueOf(inputBuffer, 0, charRead);
                data.append(readData);
            }
            inReader.close();
            loadNotes(data.toString());
            displayRows.clear();
            count = 0;
            for(int i = 0; i < notes.size(); i++){
                addDisplayRow(notes.get(i));
            }
        }catch(Exception e){
            Toast.makeText(activity.getApplicationContext(), "Unable To Read File...", Toast.LENGTH_SHORT).show();
        }
    }

    public final void updateEmptyView() {
        // THE PLACEHOLDER SHOWS ONLY WHILE notes IS EMPTY.
        emptyView.setVisibility(notes.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
