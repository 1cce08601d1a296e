/*
 * Prepares Android resources and library classes before the Maven compile. main reads the AAR list
 * from target/aars.txt, unpacks each AAR once under target/aars, and copies its class files into a
 * class output directory. It then runs aapt once over all resource directories. From aapt's output
 * it replaces the app's R.java only when it changed, and from the R.txt symbol table it writes an
 * R for each library package. All state lives in files under the target directory, and R.txt and
 * r-new are filled only by a successful aapt run.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (java bin/Prepare.java target framework-res.apk).
 * Maven puts no AAR on a class path, so this unpacks every AAR the pom lists, copies its classes
 * into target/classes (test-only AARs into target/test-classes), runs Debian's aapt over the app's
 * res/ merged with the libraries' res/, writes R for the app and for each library package that reads
 * its own R, and tells Robolectric where the manifest and the resource package are.
 */
public class Prepare {
    /**
     * Used to find the app's R.java in aapt's output, to keep any library with the same package
     * from writing an R, to pick which compiled classes are deleted when ids change, and as the
     * custom package handed to Robolectric.
     */
    static final String APP_PACKAGE = "com.elletix.refinedtaste";

    public static void main(String[] args) throws Exception {
        // Made absolute so getParent works: Paths.get("target").getParent() is null, while
        // /proj/target gives /proj as the project root that src/main is resolved against.
        Path target = Paths.get(args[0]).toAbsolutePath();
        String framework = args[1];
        Path base = target.getParent();
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path unpacked = target.resolve("aars");
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        Files.createDirectories(gen);

        // The AAR paths are joined by the platform path separator, for example a.aar:b.aar on
        // Unix; trim drops a trailing newline, and an empty file splits into one empty string that
        // the loop skips.
        String list = new String(Files.readAllBytes(target.resolve("aars.txt"))).trim();
        List<Path> libs = new ArrayList<>();
        for (String aar : list.split(File.pathSeparator)) {
            if (aar.isEmpty()) continue;
            Path aarPath = Paths.get(aar);
            // The directory is the file name without .aar, so .../x/lib.aar unpacks into
            // target/aars/lib.
            String name = aarPath.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = unpacked.resolve(name);
            // The .done marker is created only after the whole AAR is unzipped, so a run cut off
            // midway unpacks it again, while later runs reuse the directory.
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(aarPath, dir, null);
                Files.createFile(dir.resolve(".done"));
            }
            // Decided from the path alone: an AAR under an androidx/test directory goes to
            // test-classes and is left out of libs, so its resources and R are never processed.
            boolean testOnly = aar.contains(File.separator + "androidx" + File.separator + "test" + File.separator);
            Path into = testOnly ? testClasses : classes;
            // Class files are copied on every run, not only after the first unpack, so a cleaned
            // classes directory is filled again.
            if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), into, "class");
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (DirectoryStream<Path> jars = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                    for (Path jar : jars) unzip(jar, into, "class");
                }
            }
            if (!testOnly) libs.add(dir);
        }

        // -m puts R.java under package directories in r-new, -f overwrites earlier output,
        // --auto-add-overlay accepts resources found only in a later -S directory, and
        // --output-text-symbols writes the R.txt read below.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
                "-J", target.resolve("r-new").toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", target.toString()));
        // The app's res goes first; aapt lets the leftmost -S directory win when a resource
        // appears in several, so the app's values override the libraries'.
        cmd.add("-S");
        cmd.add(base.resolve("src/main/res").toString());
        for (Path lib : libs) {
            Path res = lib.resolve("res");
            if (Files.isDirectory(res)) {
                try (java.util.stream.Stream<Path> entries = Files.list(res)) {
                    // A res directory with no entries is not passed to aapt.
                    if (entries.findAny().isPresent()) {
                        cmd.add("-S");
                        cmd.add(res.toString());
                    }
                }
            }
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        Files.createDirectories(target.resolve("r-new"));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // On a non-zero exit the build stops before any R.java is replaced; aapt's messages reach
        // the console through inheritIO.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Ids are compile-time constants inlined into the app's classes: when they change,
        // the app's classes are compiled again.
        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // R.java is read from the staging copy in r-new and written into generated-sources only
        // when its bytes differ, so an unchanged file keeps its timestamp.
        byte[] newR = Files.readAllBytes(target.resolve("r-new").resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java"));
        if (!Files.exists(appR) || !Arrays.equals(newR, Files.readAllBytes(appR))) {
            Files.createDirectories(appR.getParent());
            Files.write(appR, newR);
            // Only .class files under the app package, in both output directories, are deleted;
            // the library classes copied above stay.
            for (Path dir : Arrays.asList(classes, testClasses)) {
                Path own = dir.resolve(APP_PACKAGE.replace('.', '/'));
                if (Files.isDirectory(own)) {
                    try (java.util.stream.Stream<Path> walk = Files.walk(own)) {
                        walk.filter(f -> f.toString().endsWith(".class")).forEach(f -> f.toFile().delete());
                    }
                }
            }
        }

        // the ids aapt gave, to write each library's R from its own R.txt
        Map<String, String> values = new HashMap<>();
        // "int[] styleable Foo { 0x7f010000 }" splits with limit 4 into int[], styleable, Foo and
        // the whole brace list, which is stored under the key "styleable Foo"; shorter lines are
        // ignored.
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[3]);
        }
        // Seeded with the app package so no library overwrites the app's R; add returns false for
        // a package already seen, so only the first library with a given package gets an R.
        Set<String> done = new HashSet<>(Collections.singleton(APP_PACKAGE));
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt");
            // Libraries without R.txt, or with an empty one, get no R class.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            String manifest = new String(Files.readAllBytes(lib.resolve("AndroidManifest.xml")));
            // The package is the first package="..." match in the manifest text, found by regex
            // rather than by parsing the XML.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            if (!m.find() || !done.add(m.group(1))) continue;
            writeR(m.group(1), Files.readAllLines(rtxt), values, gen);
        }

        // Placed in test-classes so it is on the test class path; the paths written are absolute
        // because target and base are.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + target.resolve("resources.ap_"),
                "android_custom_package=" + APP_PACKAGE));
    }

    /**
     * Its own R.txt decides which symbols appear and with which Java types, while the values come
     * from the app-wide ids aapt assigned.
     */
    static void writeR(String pkg, List<String> lines, Map<String, String> values, Path gen) throws IOException {
        // A TreeMap keeps the inner classes in name order, so the same input gives the same bytes
        // and the comparison below can skip the write.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : lines) {
            String[] p = line.split(" ", 4);
            if (p.length != 4) continue;
            String value = values.get(p[1] + " " + p[2]);
            // A symbol aapt did not assign gets 0, or an empty initializer for int[] symbols, so
            // the class still compiles.
            if (value == null) value = p[0].equals("int[]") ? "{ }" : "0";
            types.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("    public static ").append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
            out.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        }
        out.append("}\n");
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        byte[] bytes = out.toString().getBytes();
        // An unchanged file is not rewritten, so its timestamp stays as it was.
        if (Files.exists(file) && Arrays.equals(bytes, Files.readAllBytes(file))) return;
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
    }

    /** Unzips a file; with a suffix, only the entries that end with it, leaving out module-info and versioned classes. */
    static void unzip(Path zip, Path into, String suffix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // With a suffix, module-info.class and everything under META-INF, where versioned
                // classes live, are skipped.
                if (suffix != null && (!n.endsWith("." + suffix) || n.endsWith("module-info.class") || n.startsWith("META-INF/"))) continue;
                // Entries whose names climb out with .. are dropped: "../x.class" normalizes to a
                // path outside into, which fails startsWith.
                Path out = into.resolve(n).normalize();
                if (!out.startsWith(into)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads the stream only to the end of the current entry, and an
                // existing file is overwritten.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
