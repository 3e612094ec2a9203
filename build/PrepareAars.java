/*
 * Prepares Android library archives and resources for a plain Maven build with Robolectric tests.
 * main unpacks each main-scope AAR under target/aars/unpacked, copies its jars' classes into
 * target/classes, records its manifest package and keeps its non-empty res/ folder after
 * fixResources has rewritten it. Test-scope AARs that are not also main ones only get their
 * classes copied into target/test-libs. aapt then compiles all resource folders into one resource
 * APK and the app's R.java. writeLibraryRs derives every library R from that file, so it must run
 * after aapt, and the Robolectric config is written last.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven: unpacks the AARs that copy-dependencies left in target/aars (classes of
 * the main ones into target/classes, of the test ones into target/test-libs), runs Debian's aapt on
 * src/main/res and the libraries' res/, and writes R for the app and each library package, plus
 * the test_config.properties that Robolectric reads.
 * Usage: java build/PrepareAars.java PROJECT_DIR TARGET_DIR
 */
public class PrepareAars {
    static final String APP_PACKAGE = "com.jalrenor.smartbellsystem";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // Both arguments are required. They are made absolute because they end up in the aapt
        // command line and in the properties file, which are read from other working directories.
        Path project = Path.of(args[0]).toAbsolutePath(), target = Path.of(args[1]).toAbsolutePath();
        Path aars = target.resolve("aars"), unpacked = aars.resolve("unpacked");
        Path classes = target.resolve("classes"), testLibs = target.resolve("test-libs");
        List<Path> resDirs = new ArrayList<>();
        // A LinkedHashSet drops packages that several AARs share and keeps the sorted AAR order,
        // so each library R is written once.
        Set<String> packages = new LinkedHashSet<>();
        // File names of the main AARs, used below so that an AAR in both scopes is not copied into
        // test-libs as well.
        Set<String> mainNames = new LinkedHashSet<>();

        for (Path aar : list(aars.resolve("main"))) {
            mainNames.add(aar.getFileName().toString());
            Path dir = unpack(aar, unpacked);
            extractClasses(dir, classes);
            packages.add(manifestPackage(dir));
            Path res = dir.resolve("res");
            // A missing or empty res/ folder is never passed to aapt as an -S folder.
            if (Files.isDirectory(res) && list(res).size() > 0) {
                fixResources(res);
                resDirs.add(res);
            }
        }
        // An AAR already unpacked as a main one is skipped; its classes are already in
        // target/classes.
        for (Path aar : list(aars.resolve("test")))
            if (!mainNames.contains(aar.getFileName().toString()))
                extractClasses(unpack(aar, unpacked), testLibs);

        Path gen = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        Path manifest = project.resolve("src/main/AndroidManifest.xml");
        Files.createDirectories(gen);
        // aapt writes R.java under gen in package folders (-m), reads the app manifest and the
        // framework resources, and writes the packaged resources to resources.ap_. The app's own
        // src/main/res comes first and the library folders are appended after it.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString(),
                "-S", project.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // inheritIO sends aapt's messages to the build log. A non-zero exit stops the build before
        // any R files or the config are written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0)
            throw new IllegalStateException("aapt failed");

        // Needs the app's R.java that aapt has just written.
        writeLibraryRs(gen, packages);

        // Written into test-libs so that the file is on the test class path under
        // com/android/tools. It points Robolectric at the same manifest, resource APK and package
        // that aapt used.
        Path config = testLibs.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * A missing folder gives an empty list instead of an exception. Sorting makes the unpack
     * order, and therefore the package order, the same on every run.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir))
            return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().toList();
        }
    }

    /**
     * Assumes a four-character extension. For example, "core-1.0.aar" unpacks into
     * unpacked/core-1.0.
     */
    static Path unpack(Path zip, Path into) throws IOException {
        String name = zip.getFileName().toString();
        Path dir = into.resolve(name.substring(0, name.length() - 4));
        unzip(Files.newInputStream(zip), dir);
        return dir;
    }

    /**
     * The ZipInputStream closes the stream it wraps, so callers hand over an open stream and do
     * not close it themselves.
     */
    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // After normalize, an entry such as "../x" resolves outside dir and fails
                // startsWith. Entries like that are skipped, as are directory entries. Folders are
                // created only for the files that are written.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir) || e.isDirectory())
                    continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry's bytes from the ZipInputStream. An
                // existing file is overwritten, so the last jar to contain a class wins.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void extractClasses(Path aar, Path into) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar is taken first, then each file in libs/ in sorted order. The endsWith check
        // below drops anything in libs/ that is not a jar.
        if (Files.exists(aar.resolve("classes.jar")))
            jars.add(aar.resolve("classes.jar"));
        jars.addAll(list(aar.resolve("libs")));
        for (Path jar : jars)
            if (jar.toString().endsWith(".jar"))
                unzip(Files.newInputStream(jar), into);
        // The libraries' own META-INF would only clutter the class path.
        deleteTree(into.resolve("META-INF"));
    }

    /**
     * Does nothing when the path does not exist.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir))
            return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted((a, b) -> b.compareTo(a)).toList())
                Files.delete(p);
        }
    }

    /**
     * Takes the first package="…" attribute in the unpacked AndroidManifest.xml. A manifest
     * without one stops the build.
     */
    static String manifestPackage(Path aar) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                .matcher(Files.readString(aar.resolve("AndroidManifest.xml")));
        if (!m.find())
            throw new IllegalStateException("no package in " + aar);
        return m.group(1);
    }

    /** Rewrites the three aapt2-only forms that aapt1 rejects. */
    static void fixResources(Path res) throws IOException {
        // Turns, for example, <id name="foo"/> into <item type="id" name="foo"/>.
        Pattern id = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
        // Turns, for example, <attr format="color" name="android:textColor" into <attr
        // name="android:textColor", dropping the format of an attribute that is defined in the
        // android namespace.
        Pattern androidAttr = Pattern.compile("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path file : s.filter(p -> p.toString().endsWith(".xml")).toList()) {
                String text = Files.readString(file, StandardCharsets.UTF_8), fixed = text;
                // The check uses a prefix of the parent folder's name, so qualified folders such
                // as values-v21 or layout-land are rewritten too.
                String folder = file.getParent().getFileName().toString();
                if (folder.startsWith("values")) {
                    fixed = id.matcher(fixed).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    fixed = androidAttr.matcher(fixed).replaceAll("<attr $1");
                } else if (folder.startsWith("layout")) {
                    // Every "@id/ reference in a layout becomes "@+id/, so the id is declared
                    // wherever it is used.
                    fixed = fixed.replace("\"@id/", "\"@+id/");
                }
                // A file is rewritten only when one of the patterns actually changed its text.
                if (!fixed.equals(text))
                    Files.writeString(file, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * AARs ship no R class. The app's R gets nested classes that can be extended, and each library
     * package gets an R whose nested classes extend them, so every package sees the same ids.
     */
    static void writeLibraryRs(Path gen, Set<String> packages) throws IOException {
        // The app's R sits under gen in its package folders because aapt ran with -m.
        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // Removing final from the nested classes lets the library R classes extend them. The outer
        // class declaration does not contain "public static final class", so it stays as it is.
        String text = Files.readString(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, text);
        List<String> nested = new ArrayList<>();
        // Scans the rewritten text, so the pattern without final matches every nested class, for
        // example attr, id and layout.
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(text);
        while (m.find())
            nested.add(m.group(1));
        for (String pkg : packages) {
            // The app package already has its real R and is not overwritten.
            if (pkg.equals(APP_PACKAGE))
                continue;
            // For a library package p, this writes, for example, "public static final class id
            // extends com.jalrenor.smartbellsystem.R.id {}". p.R.id.foo then resolves to the app's
            // inherited static field, so both packages see the same number.
            StringBuilder r = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String n : nested)
                r.append("    public static final class ").append(n).append(" extends ")
                        .append(APP_PACKAGE).append(".R.").append(n).append(" {}\n");
            r.append("}\n");
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, r.toString());
        }
    }
}
