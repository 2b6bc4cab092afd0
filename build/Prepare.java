import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (java Prepare.java BASEDIR AAPT FRAMEWORK_RES SHELL COUNTRY).
 * Maven puts no AAR on a class path, so this unpacks each resolved AAR's classes.jar and libs/*.jar
 * into target/classes (test-only AARs into target/test-classes), copies each AAR's res/ (with the two
 * rewrites aapt 1 needs), runs aapt to make R and the resource apk that Robolectric reads, and writes
 * target/compile.cp (the class path compile_set.py takes) and target/sources (links to R and the listed files).
 * SHELL (TC, MX or WS) is the shell the build installs: its product type and HK broker id overlay
 * flavour.xml's (TC and MX are the TC broker's apps; WS picks its broker from the broker list), and
 * target/AndroidManifest.xml names its Application and launcher. COUNTRY (HK, the default, or VN)
 * overlays flavour.xml's country; a VN build's app id is its broker's, ACBS (ConfigLoader.applyAppInfo).
 */
public class Prepare {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String aapt = args[1], frameworkRes = args[2];
        String shell = args.length > 3 ? args[3].trim().toUpperCase(Locale.ROOT) : "TC";
        String country = args.length > 4 ? args[4].trim().toUpperCase(Locale.ROOT) : "HK";
        List<String> runtime = readPath(target.resolve("aars-runtime.txt"));
        List<String> test = readPath(target.resolve("aars-test.txt"));
        test.removeAll(runtime);

        Path classes = target.resolve("classes"), aarClasses = target.resolve("aar-classes");
        Path testClasses = target.resolve("test-classes"), aarRes = target.resolve("aar-res");
        // Resource ids are constants that javac copies into every reader, so a changed R needs a
        // full recompile: start from empty class directories.
        deleteTree(classes);
        deleteTree(testClasses);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (String aar : runtime) {
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            unpackClasses(aar, classes, aarClasses);
            Path res = aarRes.resolve(name);
            if (copyRes(aar, res)) resDirs.add(res.resolve("res").toString());
            String pkg = libraryPackage(aar);
            if (pkg != null) packages.add(pkg);
        }
        for (String aar : test) unpackClasses(aar, testClasses);

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Path res = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
        Path shellRes = target.resolve("shell-res"), manifest = target.resolve("AndroidManifest.xml");
        writeShell(shell, country, shellRes, manifest);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes));
        cmd.addAll(List.of("-S", shellRes.toString()));
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        for (String d : resDirs) cmd.addAll(List.of("-S", d));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        List<String> cp = new ArrayList<>(readPath(target.resolve("jars-compile.txt")));
        cp.add(aarClasses.toString());
        Files.writeString(target.resolve("compile.cp"), String.join(File.pathSeparator, cp));

        // The compiler's only source root: links to the generated R files and to each listed file,
        // so that javac sees exactly the list and nothing else of the tree.
        Path sources = target.resolve("sources");
        deleteTree(sources);
        try (var r = Files.walk(gen)) {
            for (Path f : (Iterable<Path>) r.filter(Files::isRegularFile)::iterator) link(sources.resolve(gen.relativize(f)), f);
        }
        for (String line : Files.readAllLines(base.resolve("build/compile-list.txt"))) {
            if (line.isBlank()) continue;
            Path f = base.resolve(line.trim());
            Path root = line.startsWith("stubs/java/") ? base.resolve("stubs/java") : base.resolve("src/main/java");
            link(sources.resolve(root.relativize(f)), f);
        }
    }

    /**
     * The shell's product type (the first -S directory wins over flavour.xml) and manifest: TC and MX
     * run on AppCoreDelegate with the splash as launcher; WS on AppDelegate with RootActivity.
     */
    static void writeShell(String shell, String country, Path shellRes, Path manifest) throws IOException {
        String product = switch (shell) {
            case "TC" -> "TCAPP";
            case "MX" -> "MOBILE_X";
            case "WS" -> "WS";
            default -> throw new IllegalArgumentException("shell is TC, MX or WS, not " + shell);
        };
        deleteTree(shellRes);
        Files.createDirectories(shellRes.resolve("values"));
        Files.writeString(shellRes.resolve("values/shell.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<resources>\n    <string name=\"producttype\" translatable=\"false\">" + product + "</string>\n"
                + "    <string name=\"brokerID\" translatable=\"false\">" + (shell.equals("WS") ? "" : "TC") + "</string>\n"
                + "    <string name=\"country\" translatable=\"false\">" + country + "</string>\n"
                + (country.equals("VN") ? "    <string name=\"appid\" translatable=\"false\">ACBS</string>\n" : "") + "</resources>\n");
        String text = Files.readString(base.resolve("src/main/AndroidManifest.xml"));
        if (shell.equals("WS")) {
            Matcher filter = Pattern.compile("(?s)(<activity\\s+android:name=\"com\\.taltelin\\.mobilecore\\.tcuicore\\.SplashBaseActivity\"[^>]*?)>\\s*(<intent-filter>.*?</intent-filter>)\\s*</activity>").matcher(text);
            if (!filter.find()) throw new IllegalStateException("no launcher filter on SplashBaseActivity in the manifest");
            String intentFilter = filter.group(2);
            text = filter.replaceFirst(Matcher.quoteReplacement(filter.group(1) + " />"));
            text = text.replace("<activity android:name=\"app.delegate.RootActivity\" />",
                    "<activity android:name=\"app.delegate.RootActivity\" android:exported=\"true\">\n            " + intentFilter + "\n        </activity>")
                    .replace("android:name=\"com.taltelin.mobilecore.AppCoreDelegate\"", "android:name=\"app.delegate.AppDelegate\"");
        }
        Files.writeString(manifest, text);
    }

    static void link(Path at, Path to) throws IOException {
        Files.createDirectories(at.getParent());
        Files.createSymbolicLink(at, to);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var w = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) w.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }

    static List<String> readPath(Path file) throws IOException {
        String text = Files.exists(file) ? Files.readString(file).trim() : "";
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split(File.pathSeparator)));
    }

    static void unpackClasses(String aar, Path... outs) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    byte[] jar = zip.getInputStream(e).readAllBytes();
                    for (Path out : outs) unzip(jar, out);
                }
            }
        }
    }

    static void unzip(byte[] jar, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path f = out.resolve(e.getName());
                Files.createDirectories(f.getParent());
                Files.write(f, in.readAllBytes());
            }
        }
    }

    /** Copies res/ of the AAR; aapt 1 rejects {@code <id name="x"/>} and the API 31 attribute android:lStar. */
    static boolean copyRes(String aar, Path out) throws IOException {
        boolean any = false;
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (!n.startsWith("res/") || e.isDirectory()) continue;
                byte[] data = zip.getInputStream(e).readAllBytes();
                if (n.startsWith("res/values") && n.endsWith(".xml")) {
                    String s = new String(data, StandardCharsets.UTF_8);
                    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    if (s.contains("android:lStar")) {
                        s = s.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>")
                             .replace("android:lStar", "android_lStar");
                    }
                    data = s.getBytes(StandardCharsets.UTF_8);
                }
                Path f = out.resolve(n);
                Files.createDirectories(f.getParent());
                Files.write(f, data);
                any = true;
            }
        }
        return any;
    }

    /** The AAR's package when its R.txt is not empty, else null. */
    static String libraryPackage(String aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            ZipEntry r = zip.getEntry("R.txt");
            if (r == null || zip.getInputStream(r).readAllBytes().length == 0) return null;
            String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            return m.find() ? m.group(1) : null;
        }
    }
}
