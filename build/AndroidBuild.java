/*
 * Turns the project's AAR dependencies into something a plain javac build can use. Their jars are
 * unpacked onto the main or test class path, and their resources are copied, patched and linked
 * with the app's in one aapt run. An R class is then written for each AAR from the ids that run
 * assigned. The steps in main depend on their order: aapt must finish before R.txt is read, and
 * writeR needs the per-package symbols that unpack collected. A failing aapt call throws and stops
 * the build.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources (the Android Gradle plugin's part, with the JDK and
 * Debian's aapt only): puts the classes of the AAR dependencies on the class paths, links the
 * app's and the AARs' resources with aapt, writes R for the app, the updater and each AAR, and
 * tells Robolectric where the manifest and the resources are.
 * Arguments: the project folder and its target folder.
 */
public class AndroidBuild {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        List<String> mainAars = new ArrayList<>();
        Map<String, List<String>> symbols = new LinkedHashMap<>();
        // With -m, aapt writes R.java into package folders under -J; --output-text-symbols puts
        // R.txt into target; --extra-packages adds an R with the same ids for the updater package.
        // The app's res is the first -S, and aapt gives the leftmost directory precedence, so app
        // resources override AAR ones; --auto-add-overlay still adds resources that only an AAR
        // defines.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-I", lStarApk(target).toString(),
                "-J", gen.toString(), "--output-text-symbols", target.toString(),
                "--extra-packages", "com.lorvito.updater",
                "-F", target.resolve("app.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path aar : list(target.resolve("aar/main"))) {
            mainAars.add(aar.getFileName().toString());
            Path res = target.resolve("aar-res").resolve(aar.getFileName().toString());
            // An AAR that copied no resource adds no -S, since its res folder was never created.
            if (unpack(aar, target.resolve("classes"), res, symbols)) {
                aapt.add("-S");
                aapt.add(res.resolve("res").toString());
            }
        }
        // Test AARs go onto the test class path only, and one whose file name was already seen
        // under main is skipped; with res null none of them adds resources or an R class.
        for (Path aar : list(target.resolve("aar/test"))) {
            if (!mainAars.contains(aar.getFileName().toString())) {
                unpack(aar, target.resolve("test-classes"), null, symbols);
            }
        }
        run(aapt);
        Map<String, String> values = new TreeMap<>();
        // Each line is 'javaType resType name value', e.g. 'int attr colorPrimary 0x7f010000' is
        // stored under key 'attr colorPrimary' with value 'int 0x7f010000'; a styleable keeps its
        // '{ ... }' list as the value.
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] part = line.split(" ", 4);
            values.put(part[1] + " " + part[2], part[0] + " " + part[3]);
        }
        // A package that appears in two AARs keeps the lines of the one unpacked last.
        for (Map.Entry<String, List<String>> lib : symbols.entrySet()) {
            writeR(gen, lib.getKey(), lib.getValue(), values);
        }
        // Written under test-classes so it is on the test class path; it points at the source
        // manifest and at the app.ap_ that aapt just produced.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("app.ap_")
                + "\nandroid_custom_package=com.app.rtt.viewer\n");
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            return files.sorted().toList();
        }
    }

    /** Copies the AAR's classes into classes and its resources into res; returns whether it has any. */
    static boolean unpack(Path aar, Path classes, Path res, Map<String, List<String>> symbols) throws IOException {
        boolean hasRes = false;
        String pkg = null;
        List<String> rTxt = List.of();
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : zip.stream().toList()) {
                String name = entry.getName();
                // The AAR's classes.jar and any jar directly under libs are merged into one class
                // folder, so a class found in two jars keeps whichever copy was extracted last.
                if (name.equals("classes.jar") || name.matches("libs/[^/]+\\.jar")) {
                    unzipClasses(zip.getInputStream(entry), classes);
                } else if (name.equals("AndroidManifest.xml")) {
                    // AAR manifests are plain text XML, so a regex can find the package attribute;
                    // without one the AAR gets no R.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(entry)));
                    if (m.find()) pkg = m.group(1);
                } else if (name.equals("R.txt")) {
                    rTxt = read(zip.getInputStream(entry)).lines().toList();
                } else if (res != null && name.startsWith("res/") && !entry.isDirectory()
                        && !name.matches("res/[^/]+-v3[0-9]/.*")) {
                    // Only files under res/ are copied, and not those in a folder whose qualifier
                    // ends in -v30 to -v39: res/values-v31/values.xml is dropped while
                    // res/values-v21/values.xml is kept.
                    Path out = res.resolve(name);
                    Files.createDirectories(out.getParent());
                    byte[] data = zip.getInputStream(entry).readAllBytes();
                    if (name.endsWith(".xml")) {
                        data = fix(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    }
                    Files.write(out, data);
                    hasRes = true;
                }
            }
        }
        // Requires res, so only main AARs with a package and a non-empty R.txt get an R class.
        if (res != null && pkg != null && !rTxt.isEmpty()) {
            symbols.put(pkg, rTxt);
        }
        return hasRes;
    }

    /** Rewrites what aapt 1 does not read in resources made for newer tools. */
    static String fix(String xml) {
        // Worked through: <id name="a"/> becomes <item type="id" name="a"/>; a redeclared android:
        // attribute loses its format; ="@id/a" becomes ="@+id/a" so the reference also defines the
        // id; the m3_fab_corner_size percentage becomes a fraction, and the last replace moves its
        // references to @fraction so they still resolve.
        return xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                .replaceAll("=\"@id/", "=\"@+id/")
                .replaceAll("<dimen name=\"m3_fab_corner_size\">([0-9]+%)</dimen>", "<item name=\"m3_fab_corner_size\" type=\"fraction\">$1</item>")
                .replace("@dimen/m3_fab_corner_size", "@fraction/m3_fab_corner_size");
    }

    static void unzipClasses(InputStream jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            // readAllBytes on a ZipInputStream stops at the end of the current entry, so each file
            // gets only its own bytes.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) continue;
                Path out = classes.resolve(entry.getName());
                Files.createDirectories(out.getParent());
                Files.write(out, in.readAllBytes());
            }
        }
    }

    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A framework stub that only declares android:lStar (API 31), which androidx.core uses. */
    static Path lStarApk(Path target) throws Exception {
        Path dir = target.resolve("lstar");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>");
        Files.writeString(dir.resolve("res/values/public.xml"), "<resources><attr name=\"lStar\" format=\"float\"/>"
                + "<public type=\"attr\" name=\"lStar\" id=\"0x0101063b\"/></resources>");
        Path apk = dir.resolve("lstar.apk");
        // -x makes aapt assign framework-style ids, and public.xml pins lStar to the id it gives,
        // so this stub package named android can supply that one attribute.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static void writeR(Path gen, String pkg, List<String> lines, Map<String, String> values) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : lines) {
            String[] part = line.split(" ", 4);
            // The AAR's line is looked up by type and name in the app's R.txt, so each field
            // carries the id that the merged app.ap_ uses; names missing there are skipped.
            String value = values.get(part[1] + " " + part[2]);
            if (part.length < 4 || value == null) continue;
            String[] typed = value.split(" ", 2);
            // E.g. 'int attr colorPrimary' with app value 'int 0x7f020123' gives 'int colorPrimary
            // = 0x7f020123', while a styleable's braces already form a Java array initializer. The
            // fields are not final, so they are not compile-time constants.
            String field = typed[0].equals("int[]")
                    ? "int[] " + part[2] + " = " + typed[1]
                    : "int " + part[2] + " = " + typed[1];
            types.computeIfAbsent(part[1], t -> new StringBuilder())
                    .append("    public static ").append(field).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
        types.forEach((type, fields) -> java.append("  public static final class ").append(type)
                .append(" {\n").append(fields).append("  }\n"));
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java.append("}\n"));
    }

    static void run(List<String> command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Output is drained to its end before waitFor, and stderr is merged into it, so the
        // process cannot stall on a full pipe.
        String output = read(process.getInputStream());
        if (process.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", command) + "\n" + output);
        }
    }
}
