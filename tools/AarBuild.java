/*
 * Runs as one command-line build step: main reads key=value options into the shared opt map, skips
 * everything when a fingerprint of all inputs matches the stamp of the last run, and otherwise
 * runs its stages in a fixed order, because each stage feeds the next. Extraction yields Aar
 * records whose res folders the Sanitizer rewrites in place. The rewritten folders, optionally
 * with a merged manifest, go to aapt. aapt's R.txt becomes a SymbolTable, from which the library R
 * classes are written and against which the hand-written R.java is checked. Any error goes through
 * fail, which prints and exits the JVM with status 1, so no code after a fail call runs.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android part of the Maven build (run by exec-maven-plugin with the JDK's single-file source
 * launcher: {@code java tools/AarBuild.java key=value ...}). No dependencies beyond the JDK.
 *
 * <ol>
 *   <li>Extracts every AAR listed (in Maven's resolution order) by dependency:build-classpath:
 *       classes.jar and libs/*.jar go into target/classes (main AARs) or target/test-classes
 *       (test-only AARs), so javac and surefire see them; res/ and assets/ are kept for aapt.
 *   <li>Rewrites references to the old support library (android.support.*) in AAR classes and
 *       resources to AndroidX, using a small mapping file (a "mini jetifier").
 *   <li>Makes the AAR resources digestible for aapt v1 (Debian's aapt, Android 10) linked against
 *       framework-res.apk of API 29: aapt2-only syntax (&lt;id&gt; tags, &lt;macro&gt;), attributes
 *       redeclared with a format, resource folders for API levels above 29, and framework
 *       attributes/resources that API 29 does not have.
 *   <li>Generates public.xml from the app's hand-written R.java, so that aapt gives those
 *       resources exactly the ids of R.java (needs one extra aapt pass to learn the real names,
 *       e.g. style "Theme.App" for field Theme_App).
 *   <li>Runs aapt: builds the resources APK for Robolectric (binary resources) and R.java for
 *       every library package (non-final ids). aapt's R.java for the app package is NOT compiled:
 *       it is only used to verify that the hand-written R.java matches the resource table.
 *   <li>Merges the AARs' manifests into the app's (components, permissions; a small subset of
 *       AGP's merger) when mergeManifests=true: Firebase finds its component registrars through
 *       them.
 *   <li>Writes com/android/tools/test_config.properties for Robolectric.
 * </ol>
 *
 * <p>Arguments (key=value): mainAars, testAars (files written by dependency:build-classpath),
 * work, classes, testClasses, manifest, res, assets, rJava, jetifier, mergeManifests,
 * sanitizeAppRes, aapt, androidJar, maxApi, apk, genDir, testConfig, self, verbose. Skips itself
 * when no input changed.
 */
public class AarBuild {

  /**
   * Filled only by main and read by path, paths and the option checks, so main must fill it before
   * any of those are called. The LinkedHashMap keeps argument order, and a repeated key keeps its
   * last value.
   */
  static final Map<String, String> opt = new LinkedHashMap<>();
  static boolean verbose;

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      if (i < 0) throw new IllegalArgumentException("expected key=value, got " + a);
      // The split is at the first '=', so a value may contain '=' itself: "x=a=b" gives key x and
      // value "a=b".
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    // Boolean.parseBoolean is true only for "true" in any letter case; any other value, or none,
    // turns verbose logging off.
    verbose = Boolean.parseBoolean(opt.getOrDefault("verbose", "false"));
    long t0 = System.currentTimeMillis();

    Path work = path("work");
    Path classes = path("classes");
    Path testClasses = path("testClasses");
    Path manifest = path("manifest");
    Path apk = path("apk");
    Path genDir = path("genDir");
    Path testConfig = path("testConfig");
    Path androidJar = path("androidJar");
    String aapt = opt.getOrDefault("aapt", "aapt");
    int maxApi = Integer.parseInt(opt.getOrDefault("maxApi", "29"));
    List<Path> appRes = paths("res");
    List<Path> appAssets = paths("assets");
    // rJava is optional. Without it no public.xml is generated and no R.java check is made, so
    // aapt assigns ids freely.
    Path handR = opt.containsKey("rJava") ? path("rJava") : null;
    List<Path> mainAars = readAarList(path("mainAars"));
    // The testAars list is optional, but testClasses is still read unconditionally above, so it
    // must always be given.
    List<Path> testAars = opt.containsKey("testAars") ? readAarList(path("testAars")) : List.of();
    Map<String, String> jetifier = readJetifier(opt.containsKey("jetifier") ? path("jetifier") : null);

    if (!Files.isRegularFile(androidJar)) {
      fail(androidJar + " not found: apt-get install android-framework-res");
    }
    // This is null when the manifest's <manifest> tag has no package attribute.
    String appPackage = manifestPackage(manifest);

    // ---- up-to-date check: skip everything when no input changed since the last run ----------
    List<Path> inputs = new ArrayList<>();
    inputs.addAll(mainAars);
    inputs.addAll(testAars);
    inputs.add(manifest);
    inputs.add(androidJar);
    if (opt.containsKey("self")) inputs.add(path("self"));
    if (handR != null) inputs.add(handR);
    if (opt.containsKey("jetifier")) inputs.add(path("jetifier"));
    for (Path r : appRes) inputs.addAll(listFiles(r));
    for (Path r : appAssets) inputs.addAll(listFiles(r));
    // All arguments are hashed along with the inputs, so changing any option forces a full run.
    // Files count by path, size and modification time, not by content.
    String fingerprint = fingerprint(inputs, String.join("\n", args));
    Path stamp = work.resolve("fingerprint.txt");
    // A matching stamp alone is not enough: if any output is gone (for example after target was
    // cleaned), every stage runs again.
    if (Files.exists(stamp) && Files.readString(stamp).equals(fingerprint) && Files.exists(apk)
        && Files.exists(testConfig) && Files.isDirectory(genDir)
        && Files.exists(classes.resolve(".aar-classes")) && Files.exists(testClasses.resolve(".aar-classes"))) {
      log("AAR/aapt step up to date, skipped");
      return;
    }
    // a run without "mvn clean": remove the AAR classes of the previous run first
    Path extractedList = work.resolve("extracted-files.txt");
    // This list must be read before deleteTree(work) below, because it lives inside work. Deleting
    // the listed files removes classes of AARs that have since left the dependency list, which
    // plain overwriting would leave behind.
    if (Files.exists(extractedList)) {
      for (String f : Files.readAllLines(extractedList)) Files.deleteIfExists(Paths.get(f));
    }
    deleteTree(work);
    deleteTree(genDir);
    Files.createDirectories(work);

    // ---- 1+2: extract AARs, their classes onto the class paths -----------------------------
    List<Path> extracted = new ArrayList<>();
    // Both calls share one extracted list, so the next run's cleanup finds classes from main and
    // test AARs alike. Their per-AAR folders start at 000 again, but they sit under separate main
    // and test folders.
    List<Aar> main = extract(mainAars, work.resolve("main"), classes, true, jetifier, extracted);
    List<Aar> test = extract(testAars, work.resolve("test"), testClasses, false, jetifier, extracted);
    // These markers are what the up-to-date check looks for in each class folder. They are added
    // to the extracted list so that the next full run deletes them first.
    Files.writeString(classes.resolve(".aar-classes"), "classes of " + main.size() + " AARs\n");
    Files.writeString(testClasses.resolve(".aar-classes"), "classes of " + test.size() + " AARs\n");
    extracted.add(classes.resolve(".aar-classes"));
    extracted.add(testClasses.resolve(".aar-classes"));
    Files.write(extractedList, extracted.stream().map(Path::toString).collect(Collectors.toList()));

    // ---- 3: make library resources aapt1-compatible -----------------------------------------
    FrameworkNames fw = frameworkNames(aapt, androidJar, work);
    List<Path> libRes = new ArrayList<>();
    for (Aar a : main) if (a.hasRes()) libRes.add(a.dir.resolve("res"));
    // This is a separate copy because libRes itself stays the list of library folders passed to
    // aapt with -S; only toSanitize also gets the app copies.
    List<Path> toSanitize = new ArrayList<>(libRes);
    if (Boolean.parseBoolean(opt.getOrDefault("sanitizeAppRes", "false"))) {
      // the app's own res/ through the same filter (a copy; aapt's messages then name the copy)
      List<Path> copies = new ArrayList<>();
      for (int i = 0; i < appRes.size(); i++) {
        if (!Files.isDirectory(appRes.get(i))) continue;
        // The index keeps the copies apart; a skipped non-directory leaves a gap, e.g. app-res-0
        // and app-res-2.
        Path copy = work.resolve("app-res-" + i);
        copyTree(appRes.get(i), copy);
        copies.add(copy);
      }
      // From here on, aapt and writeIdsFile see the sanitized copies, and the app's source folders
      // are never modified.
      appRes = copies;
      toSanitize.addAll(copies);
    }
    Sanitizer san = new Sanitizer(fw, maxApi, jetifier);
    // The rewrite happens in place on the extracted AAR folders and the app copies, so it must run
    // after extraction and before any aapt run.
    san.run(toSanitize);

    // ---- 3b: manifest: the app's, plus the components/permissions of the AARs' manifests ---
    if (Boolean.parseBoolean(opt.getOrDefault("mergeManifests", "false"))) {
      List<Path> libManifests = new ArrayList<>();
      for (Aar a : main) if (Files.exists(a.dir.resolve("AndroidManifest.xml"))) libManifests.add(a.dir.resolve("AndroidManifest.xml"));
      Path merged = work.resolve("AndroidManifest.xml");
      ManifestMerger.merge(manifest, libManifests, appPackage, merged, san);
      // The merged file takes the place of the app manifest for both aapt runs and for the
      // Robolectric config below.
      manifest = merged;
    }

    List<Path> assets = new ArrayList<>();
    for (Path p : appAssets) if (Files.isDirectory(p)) assets.add(p);
    // An AAR's assets folder is passed to aapt only when it holds at least one file.
    for (Aar a : main) if (Files.isDirectory(a.dir.resolve("assets")) && !listFiles(a.dir.resolve("assets")).isEmpty()) assets.add(a.dir.resolve("assets"));

    // library packages that need an R class: those whose R.txt lists symbols
    List<Aar> withR = new ArrayList<>();
    Set<String> rPackages = new HashSet<>();
    for (Aar a : main) {
      Path rtxt = a.dir.resolve("R.txt");
      if (a.pkg != null && !a.pkg.equals(appPackage) && Files.exists(rtxt) && Files.size(rtxt) > 0
          && rPackages.add(a.pkg)) {
        withR.add(a);
      }
    }

    List<Path> resDirs = new ArrayList<>();
    for (Path r : appRes) if (Files.isDirectory(r)) resDirs.add(r);
    resDirs.addAll(libRes);

    // ---- 4: public.xml from the hand-written R.java -----------------------------------------
    Path publicRes = work.resolve("public-res");
    Map<String, Map<String, Long>> handIds = null;
    Set<String> unpinnable = new HashSet<>();
    if (handR != null && Files.exists(handR)) {
      handIds = parseRJava(Files.readString(handR));
      Path pass1 = work.resolve("pass1.ap_");
      // This first package run is thrown away; it exists only so dumpNames can map each R.java
      // field name to the resource's real name, for example the underscores of a style back to
      // dots.
      List<String> cmd = aaptPackage(aapt, manifest, resDirs, assets, androidJar, pass1);
      exec(cmd, "aapt pass 1 (resource names)");
      Map<String, Map<String, String>> realNames = dumpNames(aapt, pass1, appPackage, false);
      String publicXml = publicXml(handIds, realNames, unpinnable);
      Files.createDirectories(publicRes.resolve("values"));
      Files.writeString(publicRes.resolve("values/public.xml"), publicXml);
      // aapt1 creates @+id/x of layouts only after it applied public.xml ("Public symbol id/x
      // declared here is not defined"): declare the app's ids in values as well
      Sanitizer.writeIdsFile(appRes, publicRes.resolve("values/ids.xml"));
      // Putting this folder at the front makes public.xml and ids.xml part of the first -S folder,
      // ahead of the app and the libraries.
      resDirs.add(0, publicRes);
    }

    // ---- 5: final aapt run: resources APK and the symbol table (R.txt) -----------------------
    Path rApp = work.resolve("r-app");
    Path symbols = work.resolve("symbols");
    Files.createDirectories(rApp);
    Files.createDirectories(symbols);
    Files.createDirectories(apk.getParent());
    List<String> cmd = aaptPackage(aapt, manifest, resDirs, assets, androidJar, apk);
    // -J is needed for --output-text-symbols; aapt's R.java of the app package is NOT compiled
    cmd.addAll(List.of("-m", "-J", rApp.toString(), "--output-text-symbols", symbols.toString()));
    exec(cmd, "aapt package");
    // This table holds the final ids of every resource in the APK and is the reference for both
    // the library R classes and the check of R.java.
    SymbolTable table = SymbolTable.read(symbols.resolve("R.txt"));

    // R classes of the libraries: each library's own symbols (its R.txt), ids of the final table
    List<String> missing = new ArrayList<>();
    // One missing list is shared by all libraries, so the note below counts gaps across every
    // generated R class.
    for (Aar a : withR) {
      SymbolTable lib = SymbolTable.read(a.dir.resolve("R.txt"));
      Path out = genDir.resolve(a.pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, lib.toJava(a.pkg, table, missing));
    }
    if (!missing.isEmpty()) {
      log("note: " + missing.size() + " symbols of the libraries' R.txt are not in the table (resources"
          + " for API > " + maxApi + " dropped, or names from older versions of their dependencies);"
          + " their R fields are 0" + (verbose ? ": " + missing : ""));
    }

    // ---- verify the hand-written R.java against the resource table --------------------------
    if (handIds != null) verify(handIds, table.ids(), handR, unpinnable);

    // ---- 6: Robolectric's build-system config ------------------------------------------------
    Files.createDirectories(testConfig.getParent());
    Properties p = new Properties();
    p.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
    p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    p.setProperty("android_custom_package", appPackage);
    StringBuilder sb = new StringBuilder("# written by tools/AarBuild.java, read by Robolectric\n");
    // The file is written key by key in a fixed order rather than with Properties.store, which
    // would add a timestamp comment line.
    for (String k : new String[] {"android_merged_manifest", "android_resource_apk", "android_custom_package"}) {
      sb.append(k).append('=').append(p.getProperty(k)).append('\n');
    }
    Files.writeString(testConfig, sb.toString());

    // The stamp is written last, so a run that fails or exits early leaves an old or absent stamp,
    // and the next run does everything again.
    Files.writeString(stamp, fingerprint);
    log(String.format("%d main AARs, %d test AARs, %d library R classes, %s (%d ms)",
        main.size(), test.size(), withR.size(), apk, System.currentTimeMillis() - t0));
  }

  // =========================================================================================
  // AAR extraction
  // =========================================================================================

  static final class Aar {
    /**
     * file is the .aar itself, dir the folder it is unpacked into, and pkg the package attribute
     * of its manifest, or null when it has none.
     */
    Path file;
    Path dir;
    String pkg;

    boolean hasRes() throws IOException {
      Path r = dir.resolve("res");
      // listFiles walks the tree and counts only regular files, so a res folder holding nothing
      // but empty subfolders counts as no resources.
      return Files.isDirectory(r) && !listFiles(r).isEmpty();
    }
  }

  /**
   * The file from dependency:build-classpath is one line of paths joined by the platform path
   * separator. Entries that are not .aar (plain jars) are ignored, and a missing or empty file
   * gives an empty list.
   */
  static List<Path> readAarList(Path listFile) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.exists(listFile)) return out;
    String s = Files.readString(listFile).trim();
    if (s.isEmpty()) return out;
    for (String e : s.split(java.io.File.pathSeparator)) {
      if (e.trim().endsWith(".aar")) out.add(Paths.get(e.trim()));
    }
    return out;
  }

  static List<Aar> extract(List<Path> aars, Path into, Path classesDir, boolean main, Map<String, String> jetifier,
      List<Path> extracted) throws IOException {
    List<Aar> out = new ArrayList<>();
    Files.createDirectories(classesDir);
    int i = 0;
    Set<String> unmapped = new HashSet<>();
    for (Path f : aars) {
      Aar a = new Aar();
      a.file = f;
      String name = f.getFileName().toString().replaceAll("\\.aar$", "");
      // Example: the eighth AAR, core.aar, goes to 007-core. The index keeps AARs with the same
      // file name apart and makes folders sort in resolution order.
      a.dir = into.resolve(String.format("%03d-%s", i++, name));
      Files.createDirectories(a.dir);
      List<byte[]> jars = new ArrayList<>();
      try (ZipInputStream z = new ZipInputStream(Files.newInputStream(f))) {
        ZipEntry e;
        while ((e = z.getNextEntry()) != null) {
          if (e.isDirectory()) continue;
          String n = e.getName();
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            // Jars are held in memory instead of written to dir, because their classes can only be
            // unpacked after the manifest gives the package that rPrefix needs.
            jars.add(z.readAllBytes());
            continue;
          }
          Path t = a.dir.resolve(n).normalize();
          // normalize followed by startsWith rejects entry names such as ../x that would land
          // outside the AAR's folder.
          if (!t.startsWith(a.dir)) throw new IOException("bad entry " + n + " in " + f);
          Files.createDirectories(t.getParent());
          Files.write(t, z.readAllBytes());
        }
      }
      Path m = a.dir.resolve("AndroidManifest.xml");
      a.pkg = Files.exists(m) ? manifestPackage(m) : null;
      // R classes are generated only for main libraries: test-only libraries keep their own
      String rPrefix = a.pkg == null || !main ? null : a.pkg.replace('.', '/') + "/R";
      for (byte[] jar : jars) {
        unpackClasses(jar, classesDir, rPrefix, jetifier, unmapped, extracted);
      }
      out.add(a);
    }
    // android.support.* classes that AndroidX itself still ships (AIDL stubs in core) are fine
    unmapped.removeIf(c -> Files.exists(classesDir.resolve(c.replaceAll("\\$.*", "") + ".class")));
    if (!unmapped.isEmpty()) {
      log("WARNING: classes still reference the old support library (add them to"
          + " tools/jetifier.properties): " + new TreeMap<>(toMap(unmapped)).keySet());
    }
    return out;
  }

  /**
   * Used only so the unmapped names can be sorted through a TreeMap's key set for the warning.
   */
  static Map<String, Boolean> toMap(Set<String> s) {
    Map<String, Boolean> m = new HashMap<>();
    for (String x : s) m.put(x, true);
    return m;
  }

  static void unpackClasses(byte[] jar, Path dest, String rPrefix, Map<String, String> jetifier,
      Set<String> unmapped, List<Path> extracted) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(jar))) {
      ZipEntry e;
      while ((e = z.getNextEntry()) != null) {
        String n = e.getName();
        // Each jar carries its own MANIFEST.MF, and module-info and multi-release entries are left
        // out of the single flat class folder shared by all jars.
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
            || n.startsWith("META-INF/versions/")) {
          continue;
        }
        // R classes of the library are generated by aapt with the app's ids
        if (rPrefix != null && (n.equals(rPrefix + ".class") || n.startsWith(rPrefix + "$"))) continue;
        byte[] b = z.readAllBytes();
        // A quick byte scan first, so that only class files mentioning the old package are parsed
        // and rewritten; nothing is rewritten when no mapping file was given.
        if (n.endsWith(".class") && !jetifier.isEmpty() && contains(b, "android/support/")) {
          b = remapClass(b, jetifier);
          // Whatever still mentions the old package after rewriting has no mapping. ISO-8859-1
          // turns each byte into one char, so the regex sees the raw constant bytes, and every
          // name found is collected for the warning in extract.
          if (contains(b, "android/support/")) {
            Matcher mm = Pattern.compile("android/support/[A-Za-z0-9_/$]+")
                .matcher(new String(b, StandardCharsets.ISO_8859_1));
            while (mm.find()) unmapped.add(mm.group());
          }
        }
        Path t = dest.resolve(n).normalize();
        if (!t.startsWith(dest)) throw new IOException("bad entry " + n);
        Files.createDirectories(t.getParent());
        // Only service registration files are appended, behind a newline. The first writer already
        // put the file on the extracted list, so an append does not add it again.
        if (n.startsWith("META-INF/services/") && Files.exists(t)) {
          // several libraries may register implementations of the same service: merge
          Files.write(t, ("\n" + new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8),
              StandardOpenOption.APPEND);
        } else {
          // Files.write truncates, so for any other path a later jar, or a later AAR in the list,
          // overwrites the earlier copy.
          Files.write(t, b);
          extracted.add(t);
        }
      }
    }
  }

  /**
   * A plain byte-by-byte search. The pattern is encoded in ISO-8859-1, so each char becomes one
   * byte, and a pattern longer than the data never enters the loop and gives false.
   */
  static boolean contains(byte[] b, String s) {
    byte[] p = s.getBytes(StandardCharsets.ISO_8859_1);
    outer:
    for (int i = 0; i <= b.length - p.length; i++) {
      for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
      return true;
    }
    return false;
  }

  // =========================================================================================
  // Mini jetifier: rewrites class names in the constant pool (all other bytes are copied as they
  // are: the rest of a class file refers to constants by index, never by offset).
  // =========================================================================================

  static Map<String, String> readJetifier(Path f) throws IOException {
    // Lines read "old.Name = new.Name", with blank and # lines skipped. Dots become slashes, and
    // the LinkedHashMap keeps file order, which is the order remapName applies the mappings.
    Map<String, String> m = new LinkedHashMap<>();
    if (f == null || !Files.exists(f)) return m;
    for (String line : Files.readAllLines(f)) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      String[] kv = line.split("\\s*=\\s*", 2);
      m.put(kv[0].replace('.', '/'), kv[1].replace('.', '/'));
    }
    return m;
  }

  /**
   * The magic number and the minor and major versions are copied, then the constant pool is walked
   * entry by entry. Only Utf8 entries change; every other entry is copied at its fixed size, and
   * the rest of the class is copied as is. An unknown tag aborts with IOException, since its size
   * cannot be known.
   */
  static byte[] remapClass(byte[] b, Map<String, String> map) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length + 512);
    DataOutputStream out = new DataOutputStream(bos);
    out.writeInt(in.readInt());
    out.writeShort(in.readUnsignedShort());
    out.writeShort(in.readUnsignedShort());
    int n = in.readUnsignedShort();
    out.writeShort(n);
    // Constant pool slots run from 1 to count-1, as slot 0 does not exist in the class file
    // format.
    for (int i = 1; i < n; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        // Utf8 entries carry class names, descriptors and signatures, so a descriptor such as
        // (Landroid/support/x/Foo;)V is rewritten too. writeUTF writes the new length, which may
        // differ from the old one.
        case 1: out.writeUTF(remapName(in.readUTF(), map)); break;
        case 3: case 4: out.writeInt(in.readInt()); break;
        // Long and double constants take two pool slots each, hence the extra i++.
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        // A method handle is a one-byte reference kind followed by a two-byte index.
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("unknown constant pool tag " + tag);
      }
    }
    in.transferTo(out);
    out.flush();
    return bos.toByteArray();
  }

  /** Replaces mapped class names (slash or dot form) when followed by a non-identifier char. */
  static String remapName(String s, Map<String, String> map) {
    // Strings without the old package in either form are returned unchanged, which skips most
    // constants cheaply.
    if (!s.contains("android/support/") && !s.contains("android.support.")) return s;
    for (Map.Entry<String, String> e : map.entrySet()) {
      s = replaceClass(s, e.getKey(), e.getValue());
      // The dotted form covers names held as plain text, such as class names in string constants.
      s = replaceClass(s, e.getKey().replace('/', '.'), e.getValue().replace('/', '.'));
    }
    return s;
  }

  /**
   * A match is replaced only when the next char ends the name or is '$': with from a/b/Foo, both
   * "a/b/Foo;" and "a/b/Foo$1" change, while "a/b/FooBar" does not. The char before a match is not
   * checked.
   */
  static String replaceClass(String s, String from, String to) {
    int i = s.indexOf(from);
    if (i < 0) return s;
    StringBuilder sb = new StringBuilder();
    int last = 0;
    while (i >= 0) {
      int end = i + from.length();
      boolean boundary = end == s.length() || !Character.isJavaIdentifierPart(s.charAt(end))
          || s.charAt(end) == '$';
      if (boundary) {
        sb.append(s, last, i).append(to);
        last = end;
      }
      i = s.indexOf(from, end);
    }
    return sb.append(s.substring(last)).toString();
  }

  // =========================================================================================
  // aapt1 compatibility of library resources
  // =========================================================================================

  static final class FrameworkNames {
    /**
     * Maps a resource type to the set of its names as the framework spells them, dots included.
     */
    final Map<String, Set<String>> byType = new HashMap<>();

    boolean has(String type, String name) {
      Set<String> s = byType.get(type);
      return s != null && s.contains(name);
    }
  }

  static FrameworkNames frameworkNames(String aapt, Path androidJar, Path work) throws Exception {
    FrameworkNames fw = new FrameworkNames();
    // publicOnly keeps only names whose spec flags have the public bit set, so a name the
    // framework keeps private counts as unknown.
    Map<String, Map<String, String>> names = dumpNames(aapt, androidJar, "android", true);
    for (Map.Entry<String, Map<String, String>> e : names.entrySet()) {
      fw.byType.put(e.getKey(), new HashSet<>(e.getValue().values()));
    }
    // Fewer than 1000 public attrs means the dump was not parsed as expected, and every later
    // check would wrongly drop framework attributes.
    if (fw.byType.getOrDefault("attr", Set.of()).size() < 1000) {
      fail("could not read the framework resource names from " + androidJar);
    }
    return fw;
  }

  static final class Sanitizer {
    final FrameworkNames fw;
    final int maxApi;
    final Map<String, String> jetifier;
    /**
     * Maps each macro name to its trimmed body. One map serves every folder, so a library may use
     * a macro that another library defines.
     */
    final Map<String, String> macros = new HashMap<>();
    /**
     * These counters, and dropped (sorted by its TreeSet), exist only for the summary log lines at
     * the end of run.
     */
    int removedDirs, changedFiles;
    final Set<String> dropped = new java.util.TreeSet<>();

    Sanitizer(FrameworkNames fw, int maxApi, Map<String, String> jetifier) {
      this.fw = fw;
      this.maxApi = maxApi;
      this.jetifier = jetifier;
    }

    /**
     * Matches only a trailing version qualifier: values-v31 and layout-land-v30 give 31 and 30,
     * while values-night gives nothing.
     */
    static final Pattern API = Pattern.compile("-v(\\d+)$");
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-+]?[0-9.]+%p?)\\s*</dimen>");
    static final Pattern ID_TAG = Pattern.compile("<id(\\s)");
    // <attr name="android:foo" format="..."/> inside declare-styleable: framework attrs cannot
    // be redefined with aapt1 ("Attribute android:foo has already been defined")
    static final Pattern ANDROID_ATTR_DECL = Pattern.compile("<attr(\\s[^>]*?)name=\"android:([A-Za-z0-9_]+)\"([^>]*?)(/?)>");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
    static final Pattern STYLE_ITEM = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>(.*?)</item>)\\s*", Pattern.DOTALL);
    static final Pattern XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"([^\"]*)\"");
    static final Pattern FW_REF = Pattern.compile("[@?]android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");

    void run(List<Path> resDirs) throws IOException {
      // drop folders for API levels that the framework-res.apk used for linking does not know
      for (Path res : resDirs) {
        try (Stream<Path> s = Files.list(res)) {
          for (Path d : s.collect(Collectors.toList())) {
            Matcher m = API.matcher(d.getFileName().toString());
            // With maxApi 29, values-v31 is deleted and values-v29 kept. When app res is sanitized
            // this also applies to the app copies.
            if (m.find() && Integer.parseInt(m.group(1)) > maxApi) {
              deleteTree(d);
              removedDirs++;
            }
          }
        }
      }
      // collect aapt2 macros (material) from all libraries first
      for (Path res : resDirs) {
        for (Path f : listFiles(res)) {
          if (!isValues(f) || !f.toString().endsWith(".xml")) continue;
          String s = Files.readString(f);
          if (!s.contains("<macro")) continue;
          Matcher m = MACRO.matcher(s);
          while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
      }
      for (Path res : resDirs) {
        for (Path f : listFiles(res)) {
          if (!f.toString().endsWith(".xml")) continue;
          String s = Files.readString(f);
          // Values files and other XML get different rewrites; non-XML files such as images are
          // left untouched.
          String t = isValues(f) ? values(s, f) : xml(s, f);
          // Class names in resource text, such as view tags in layouts, use the dotted form, so
          // only that form is replaced here.
          if (!jetifier.isEmpty() && t.contains("android.support.")) {
            for (Map.Entry<String, String> e : jetifier.entrySet()) {
              t = replaceClass(t, e.getKey().replace('/', '.'), e.getValue().replace('/', '.'));
            }
          }
          // Files are written only when something changed, which keeps changedFiles an accurate
          // count.
          if (!t.equals(s)) {
            Files.writeString(f, t);
            changedFiles++;
          }
        }
      }
      // aapt2 accepts @id/x before the @+id/x that creates it (or in another file); aapt1 does
      // not: declare every id that a library's XML mentions in its values
      for (Path res : resDirs) declareIds(res);
      log(String.format("aapt1 compatibility: %d resource folders for API > %d dropped, %d macros"
          + " inlined, %d files rewritten", removedDirs, maxApi, macros.size(), changedFiles));
      if (!dropped.isEmpty() && verbose) log("dropped framework references unknown to API " + maxApi + ": " + dropped);
    }

    static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
    static final Pattern ID_DECL = Pattern.compile("<item\\s+(?:type=\"id\"\\s+name=\"([^\"]+)\"|name=\"([^\"]+)\"\\s+type=\"id\")");

    /**
     * Scans every non-values XML of the given folders and declares each id it references, sorted.
     * Unlike declareIds, it does not subtract ids that are already declared.
     */
    static void writeIdsFile(List<Path> resDirs, Path out) throws IOException {
      Set<String> refs = new java.util.TreeSet<>();
      for (Path res : resDirs) {
        for (Path f : listFiles(res)) {
          if (!f.toString().endsWith(".xml") || isValues(f)) continue;
          Matcher m = ID_REF.matcher(Files.readString(f));
          while (m.find()) refs.add(m.group(1));
        }
      }
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String id : refs) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
      Files.writeString(out, sb.append("</resources>\n").toString());
    }

    void declareIds(Path res) throws IOException {
      Set<String> refs = new java.util.TreeSet<>();
      Set<String> declared = new HashSet<>();
      for (Path f : listFiles(res)) {
        if (!f.toString().endsWith(".xml")) continue;
        String s = Files.readString(f);
        if (isValues(f)) {
          Matcher m = ID_DECL.matcher(s);
          while (m.find()) declared.add(m.group(1) != null ? m.group(1) : m.group(2));
        } else {
          Matcher m = ID_REF.matcher(s);
          while (m.find()) refs.add(m.group(1));
        }
      }
      refs.removeAll(declared);
      if (refs.isEmpty()) return;
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String id : refs) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
      sb.append("</resources>\n");
      Files.createDirectories(res.resolve("values"));
      Files.writeString(res.resolve("values/aar-build-ids.xml"), sb.toString());
    }

    static boolean isValues(Path f) {
      // Any parent folder whose name starts with values counts, so values-night and values-v21 are
      // included, and a file lying directly in res is not.
      return f.getParent().getFileName().toString().startsWith("values");
    }

    /**
     * Up to ten rounds resolve macros whose bodies use other macros; references left after that
     * stay in the text. An unknown macro throws and ends the run. quoteReplacement keeps $ and \
     * in a body literal.
     */
    String inlineMacros(String s) {
      for (int round = 0; round < 10 && s.contains("@macro/"); round++) {
        Matcher m = MACRO_REF.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
          String v = macros.get(m.group(1));
          if (v == null) throw new IllegalStateException("unknown macro " + m.group());
          m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        m.appendTail(sb);
        s = sb.toString();
      }
      return s;
    }

    /** true if a value references a framework resource that API maxApi does not have. */
    boolean unknownFrameworkRef(String v) {
      Matcher m = FW_REF.matcher(v);
      while (m.find()) {
        // A reference without a type is taken as an attr: ?android:colorAccent checks
        // attr/colorAccent, while @android:color/x checks color/x. The first unknown name found is
        // recorded and true is returned at once.
        String type = m.group(1) == null ? "attr" : m.group(1);
        if (!fw.has(type, m.group(2))) {
          dropped.add(type + "/" + m.group(2));
          return true;
        }
      }
      return false;
    }

    String values(String s, Path f) {
      // Definitions are removed before references are inlined, since aapt1 does not know the
      // <macro> tag.
      s = MACRO.matcher(s).replaceAll("");
      s = inlineMacros(s);
      // <id name="x"/> becomes <item type="id" name="x"/>. The required whitespace after <id keeps
      // longer tags that merely start with those letters out of the match.
      s = ID_TAG.matcher(s).replaceAll("<item type=\"id\"$1").replace("</id>", "</item>");
      // aapt2 takes a fraction in <dimen>, aapt1 only as an item with format="fraction"
      s = FRACTION_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      // framework attrs inside declare-styleable: no format, and only those API maxApi knows
      Matcher m = ANDROID_ATTR_DECL.matcher(s);
      StringBuffer sb = new StringBuffer();
      while (m.find()) {
        String name = m.group(2);
        String rep;
        // An unknown framework attr is always recorded; the declaration is removed only when it is
        // self-closing.
        if (!fw.has("attr", name)) {
          dropped.add("attr/" + name);
          rep = m.group(4).equals("/") ? "" : m.group(); // a non-empty element is left alone
        } else {
          // A known attr keeps its other attributes and loses only format: <attr
          // name="android:textColor" format="color"/> becomes <attr name="android:textColor"/>.
          rep = "<attr" + FORMAT.matcher(m.group(1)).replaceAll("") + "name=\"android:" + name + "\""
              + FORMAT.matcher(m.group(3)).replaceAll("") + m.group(4) + ">";
        }
        m.appendReplacement(sb, Matcher.quoteReplacement(rep));
      }
      m.appendTail(sb);
      s = sb.toString();
      // style items for framework attrs (or values) newer than API maxApi
      m = STYLE_ITEM.matcher(s);
      sb = new StringBuffer();
      while (m.find()) {
        boolean drop = !fw.has("attr", m.group(1));
        if (drop) dropped.add("attr/" + m.group(1));
        // A self-closing item has no group 3, so only its attr name is checked; an item with a
        // body is also dropped when the body refers to an unknown framework resource.
        if (!drop && m.group(3) != null) drop = unknownFrameworkRef(m.group(3));
        m.appendReplacement(sb, Matcher.quoteReplacement(drop ? "" : m.group()));
      }
      m.appendTail(sb);
      s = sb.toString();
      // plain values (<color name="x">@android:color/system_accent1_100</color> etc.)
      s = dropValuesWithUnknownRefs(s);
      return s;
    }

    /**
     * The backreference makes the closing tag match the opening one. Only elements whose body is
     * plain text match, and the trailing whitespace goes along with a removed element.
     */
    static final Pattern SIMPLE_VALUE = Pattern.compile("<(color|dimen|string|integer|bool|item|drawable)\\s+[^>]*?name=\"[^\"]+\"[^>]*>([^<]*)</\\1>\\s*");

    String dropValuesWithUnknownRefs(String s) {
      // Text without any android: prefix cannot refer to the framework, so it is returned
      // unchanged.
      if (!s.contains("android:")) return s;
      Matcher m = SIMPLE_VALUE.matcher(s);
      StringBuffer sb = new StringBuffer();
      while (m.find()) {
        m.appendReplacement(sb, Matcher.quoteReplacement(unknownFrameworkRef(m.group(2)) ? "" : m.group()));
      }
      m.appendTail(sb);
      return sb.toString();
    }

    /**
     * For layouts, drawables and other non-values XML: each android: attribute is removed when the
     * framework does not know it, or when its value refers to a framework resource it does not
     * know.
     */
    String xml(String s, Path f) {
      s = inlineMacros(s);
      Matcher m = XML_ATTR.matcher(s);
      StringBuffer sb = new StringBuffer();
      while (m.find()) {
        boolean drop = !fw.has("attr", m.group(1));
        if (drop) dropped.add("attr/" + m.group(1));
        if (!drop) drop = unknownFrameworkRef(m.group(2));
        m.appendReplacement(sb, Matcher.quoteReplacement(drop ? "" : m.group()));
      }
      m.appendTail(sb);
      return sb.toString();
    }
  }

  // =========================================================================================
  // A small manifest merger (a subset of AGP's): imports the <application> components,
  // <permission>s and <uses-permission>s of the libraries, merges same-named components (e.g.
  // Firebase's ComponentDiscoveryService, androidx.startup's InitializationProvider) by their
  // children, fills in ${applicationId}, and honours tools:node="remove" in the app's manifest.
  // =========================================================================================

  static final class ManifestMerger {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";
    /**
     * Only these children of a library's <application> are imported; its attributes and other
     * children are ignored.
     */
    static final Set<String> COMPONENTS = Set.of("activity", "activity-alias", "service", "receiver",
        "provider", "meta-data", "uses-library");

    static void merge(Path appManifest, List<Path> libs, String pkg, Path out, Sanitizer san) throws Exception {
      javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
      // Namespace awareness is needed for the getAttributeNS calls with the android and tools
      // namespace URIs.
      f.setNamespaceAware(true);
      org.w3c.dom.Document app = f.newDocumentBuilder().parse(appManifest.toFile());
      org.w3c.dom.Element root = app.getDocumentElement();
      org.w3c.dom.Element application = firstChild(root, "application");
      if (application == null) {
        application = app.createElement("application");
        root.appendChild(application);
      }
      // Placeholders in the app manifest are filled first, so names compared by find below already
      // hold the package.
      cleanPlaceholders(root, pkg);
      // what the app removes: tag|name, and tag|name|childTag|childName
      Set<String> removed = new HashSet<>();
      for (org.w3c.dom.Element e : children(application)) {
        // Example: <service android:name="a.B" tools:node="remove"/> adds "service|a.B". The app's
        // own element goes, and no library's service a.B is imported. children() returns a
        // snapshot, so removing while iterating is fine.
        if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) {
          removed.add(key(e));
          application.removeChild(e);
          continue;
        }
        for (org.w3c.dom.Element c : children(e)) {
          if ("remove".equals(c.getAttributeNS(TOOLS, "node"))) {
            removed.add(key(e) + "|" + key(c));
            e.removeChild(c);
          }
        }
      }
      int imported = 0;
      for (Path lib : libs) {
        org.w3c.dom.Document d = f.newDocumentBuilder().parse(lib.toFile());
        org.w3c.dom.Element libRoot = d.getDocumentElement();
        for (org.w3c.dom.Element e : children(libRoot)) {
          String tag = e.getTagName();
          // A permission is added only when the app does not already have one with the same tag
          // and name, and it is placed before <application>.
          if ((tag.equals("uses-permission") || tag.equals("permission")) && find(root, tag, name(e, pkg)) == null) {
            root.insertBefore(importClean(app, e, pkg, san), application);
            imported++;
          }
        }
        org.w3c.dom.Element libApp = firstChild(libRoot, "application");
        if (libApp == null) continue;
        for (org.w3c.dom.Element e : children(libApp)) {
          if (!COMPONENTS.contains(e.getTagName()) || removed.contains(key(e))) continue;
          // The match may be the app's element or one imported from an earlier library, so the
          // first one keeps its attributes and later libraries only add children.
          org.w3c.dom.Element existing = find(application, e.getTagName(), name(e, pkg));
          if (existing == null) {
            org.w3c.dom.Element copy = importClean(app, e, pkg, san);
            for (org.w3c.dom.Element c : children(copy)) {
              if (removed.contains(key(e) + "|" + key(c))) copy.removeChild(c);
            }
            application.appendChild(copy);
            imported++;
          } else {
            for (org.w3c.dom.Element c : children(e)) {
              if (removed.contains(key(e) + "|" + key(c))) continue;
              // meta-data that already exists with the same name is not added again.
              if (c.getTagName().equals("meta-data") && find(existing, "meta-data", name(c, pkg)) != null) continue;
              if (c.getTagName().equals("intent-filter")) continue; // keep the app's filters
              existing.appendChild(importClean(app, c, pkg, san));
            }
          }
        }
      }
      // Old whitespace text nodes are removed so that the indenting transformer lays out the whole
      // file afresh.
      stripWhitespace(root);
      javax.xml.transform.Transformer tr = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
      tr.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
      tr.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
      tr.transform(new javax.xml.transform.dom.DOMSource(app), new javax.xml.transform.stream.StreamResult(out.toFile()));
      // the tools namespace means nothing to aapt: drop its attributes
      String s = Files.readString(out);
      // This also drops tools attributes left on the app's own elements and the xmlns:tools
      // declaration, which clean never saw.
      s = s.replaceAll("\\s+tools:[A-Za-z]+=\"[^\"]*\"", "").replaceAll("\\s+xmlns:tools=\"[^\"]*\"", "");
      Files.writeString(out, s);
      log("merged manifest: " + imported + " elements imported from " + libs.size() + " library manifests");
    }

    /**
     * A deep copy into the app document, cleaned before it is attached.
     */
    static org.w3c.dom.Element importClean(org.w3c.dom.Document into, org.w3c.dom.Element e, String pkg, Sanitizer san) {
      org.w3c.dom.Element copy = (org.w3c.dom.Element) into.importNode(e, true);
      clean(copy, pkg, san);
      return copy;
    }

    static void clean(org.w3c.dom.Element e, String pkg, Sanitizer san) {
      org.w3c.dom.NamedNodeMap attrs = e.getAttributes();
      // Walks backwards because the attribute map is live: removing an attribute shifts the later
      // ones down, and a forward walk would skip the one after each removal.
      for (int i = attrs.getLength() - 1; i >= 0; i--) {
        org.w3c.dom.Attr a = (org.w3c.dom.Attr) attrs.item(i);
        if (TOOLS.equals(a.getNamespaceURI())) {
          e.removeAttributeNode(a);
          continue;
        }
        a.setValue(a.getValue().replace("${applicationId}", pkg));
        // attributes that API 29's framework does not know (aapt1 would reject the manifest)
        if (ANDROID.equals(a.getNamespaceURI()) && !san.fw.has("attr", a.getLocalName())) e.removeAttributeNode(a);
      }
      for (org.w3c.dom.Element c : children(e)) clean(c, pkg, san);
    }

    /**
     * Applied only to the app manifest: it fills placeholders but, unlike clean, drops no
     * attributes, so the forward walk is fine here.
     */
    static void cleanPlaceholders(org.w3c.dom.Element e, String pkg) {
      org.w3c.dom.NamedNodeMap attrs = e.getAttributes();
      for (int i = 0; i < attrs.getLength(); i++) {
        org.w3c.dom.Attr a = (org.w3c.dom.Attr) attrs.item(i);
        a.setValue(a.getValue().replace("${applicationId}", pkg));
      }
      for (org.w3c.dom.Element c : children(e)) cleanPlaceholders(c, pkg);
    }

    static void stripWhitespace(org.w3c.dom.Node n) {
      for (org.w3c.dom.Node c = n.getFirstChild(); c != null; ) {
        // The next sibling is taken before a possible removal, because a removed node no longer
        // leads to its sibling.
        org.w3c.dom.Node next = c.getNextSibling();
        if (c.getNodeType() == org.w3c.dom.Node.TEXT_NODE && c.getTextContent().trim().isEmpty()) n.removeChild(c);
        else stripWhitespace(c);
        c = next;
      }
    }

    static String key(org.w3c.dom.Element e) {
      // An element without android:name gives an empty name, so every such element of one tag
      // shares the same key.
      return e.getTagName() + "|" + e.getAttributeNS(ANDROID, "name");
    }

    static String name(org.w3c.dom.Element e, String pkg) {
      // Example: "${applicationId}.provider" in a library becomes "<pkg>.provider", which then
      // matches the app's filled-in name.
      return e.getAttributeNS(ANDROID, "name").replace("${applicationId}", pkg);
    }

    static org.w3c.dom.Element find(org.w3c.dom.Element parent, String tag, String name) {
      for (org.w3c.dom.Element c : children(parent)) {
        if (c.getTagName().equals(tag) && c.getAttributeNS(ANDROID, "name").equals(name)) return c;
      }
      return null;
    }

    static org.w3c.dom.Element firstChild(org.w3c.dom.Element parent, String tag) {
      for (org.w3c.dom.Element c : children(parent)) if (c.getTagName().equals(tag)) return c;
      return null;
    }

    /**
     * Returns a snapshot list, so callers may remove or append children while iterating over it.
     */
    static List<org.w3c.dom.Element> children(org.w3c.dom.Element parent) {
      List<org.w3c.dom.Element> out = new ArrayList<>();
      for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n instanceof org.w3c.dom.Element) out.add((org.w3c.dom.Element) n);
      }
      return out;
    }
  }

  // =========================================================================================
  // aapt
  // =========================================================================================

  static List<String> aaptPackage(String aapt, Path manifest, List<Path> resDirs, List<Path> assets,
      Path androidJar, Path apk) {
    // --auto-add-overlay lets later -S folders add resources the first folder lacks. The list is
    // mutable, so the final run can append its extra options.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay",
        "--no-version-vectors", "-M", manifest.toString(), "-I", androidJar.toString()));
    // aapt1: the first -S wins over the later ones (app first, then libraries in Maven order)
    for (Path r : resDirs) {
      cmd.add("-S");
      cmd.add(r.toString());
    }
    for (Path a : assets) {
      cmd.add("-A");
      cmd.add(a.toString());
    }
    cmd.add("-F");
    cmd.add(apk.toString());
    return cmd;
  }

  /** Resource names by type (e.g. "style" -> {"Theme_App" -> "Theme.App"}) of a package. */
  static Map<String, Map<String, String>> dumpNames(String aapt, Path apk, String pkg, boolean publicOnly) throws Exception {
    String out = execOut(List.of(aapt, "dump", "resources", apk.toString()), "aapt dump resources");
    Map<String, Map<String, String>> names = new HashMap<>();
    // Parses lines such as "spec resource 0x7f030001 pkg:style/Theme.App: flags=0x40000000", which
    // becomes "style" → {"Theme_App" → "Theme.App"}. Two names that differ only in dots and
    // underscores share a key, so the later one wins.
    Pattern p = Pattern.compile("^\\s*spec resource 0x[0-9a-f]{8} " + Pattern.quote(pkg) + ":([a-z\\-]+)/([^:\\s]+): flags=0x([0-9a-f]+)", Pattern.MULTILINE);
    Matcher m = p.matcher(out);
    while (m.find()) {
      if (publicOnly && (Long.parseLong(m.group(3), 16) & 0x40000000L) == 0) continue;
      names.computeIfAbsent(m.group(1), k -> new HashMap<>()).put(m.group(2).replace('.', '_'), m.group(2));
    }
    return names;
  }

  /**
   * public.xml pinning every resource of the hand-written R.java to its id.
   *
   * <p>aapt1 insists that type id 1 is "attr" (LOG_ALWAYS_FATAL "First type is not attr!"), but
   * accepts an empty type 1. An aapt2-era R.java has attr at type 3 (anim=1, animator=2, attr=3,
   * ...), so then type 1 is left empty: every type of the table gets a pinned type id &gt;= 2 (one
   * public entry of each type that R.java does not cover fixes its type id). A type of R.java at
   * type id 1 other than attr cannot be kept; it is moved and reported.
   */
  static String publicXml(Map<String, Map<String, Long>> hand, Map<String, Map<String, String>> realNames,
      Set<String> unpinnable) {
    StringBuilder sb = new StringBuilder();
    sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
    sb.append("<!-- Generated by tools/AarBuild.java from the hand-written R.java: pins its"
        + " resources to their ids. -->\n<resources>\n");
    // type ids used by R.java
    Map<String, Integer> typeIds = new TreeMap<>();
    for (Map.Entry<String, Map<String, Long>> t : hand.entrySet()) {
      Set<Integer> ids = new HashSet<>();
      // The type id is bits 16 to 23 of an id: 0x7f030012 gives 0x03. Every field of one R type
      // must share a single type id.
      for (long id : t.getValue().values()) ids.add((int) ((id >> 16) & 0xff));
      if (ids.size() != 1) fail("R.java: the ids of R." + t.getKey() + " have several type ids: " + ids);
      typeIds.put(t.getKey(), ids.iterator().next());
    }
    Map<Integer, String> byId = new TreeMap<>();
    for (Map.Entry<String, Integer> e : typeIds.entrySet()) {
      // put returns the type already stored under this id, so two R types using the same type id
      // fail the build.
      String other = byId.put(e.getValue(), e.getKey());
      if (other != null) fail("R.java: R." + other + " and R." + e.getKey() + " share type id " + e.getValue());
    }
    Integer attrType = typeIds.get("attr");
    for (Map.Entry<String, Integer> e : typeIds.entrySet()) {
      if (e.getValue() == 1 && !e.getKey().equals("attr")) {
        unpinnable.add(e.getKey());
        log("WARNING: R." + e.getKey() + " uses type id 0x01, which aapt1 reserves for attr: its ids"
            + " cannot be kept (code must not use R." + e.getKey() + " of the hand-written R.java)");
      }
    }
    List<String> missing = new ArrayList<>();
    // Sorted iteration keeps public.xml identical from run to run for the same R.java.
    for (Map.Entry<String, Map<String, Long>> t : new TreeMap<>(hand).entrySet()) {
      String type = t.getKey();
      if (unpinnable.contains(type)) continue;
      boolean pinned = false;
      for (Map.Entry<String, Long> e : new TreeMap<>(t.getValue()).entrySet()) {
        // The real name comes from pass 1. Fields it does not know are collected for the warning
        // and left unpinned.
        String real = realNames.getOrDefault(type, Map.of()).get(e.getKey());
        if (real == null) {
          missing.add(type + "/" + e.getKey());
          continue;
        }
        pinned = true;
        sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, real, e.getValue()));
      }
      // none of R.java's names of this type is defined yet, but libraries define others: one of
      // theirs, at an entry index R.java does not use, keeps the type at R.java's type id
      if (!pinned && realNames.containsKey(type)) {
        Set<Long> taken = new HashSet<>(t.getValue().values());
        // Example: R.java gives color type id 5 with ids 0x7f050000 and 0x7f050001, but neither
        // name is defined. The id steps past them to 0x7f050002, and the first library color name
        // that R.java lacks is pinned there.
        long id = 0x7f000000L | ((long) typeIds.get(type) << 16);
        while (taken.contains(id)) id++;
        for (Map.Entry<String, String> n : new TreeMap<>(realNames.get(type)).entrySet()) {
          if (t.getValue().containsKey(n.getKey())) continue;
          sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/><!-- fixes the type id -->\n", type, n.getValue(), id));
          break;
        }
      }
    }
    // keep type id 1 free unless attr sits there: pin every other type of the table elsewhere
    if (attrType == null || attrType != 1) {
      Set<Integer> used = new HashSet<>();
      for (Map.Entry<String, Integer> e : typeIds.entrySet()) if (!unpinnable.contains(e.getKey())) used.add(e.getValue());
      // attr is absent from R.java but present in the table: its first name, in sorted order, is
      // pinned to 0x7f010000 so that attr takes type 1.
      if (attrType == null && realNames.containsKey("attr")) {
        // attr not in R.java: it may take type 1
        used.add(1);
        typeIds.put("attr", 1);
        String first = new TreeMap<>(realNames.get("attr")).firstEntry().getValue();
        sb.append(String.format("  <public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n", first, 0x7f010000));
      }
      int next = 2;
      for (String type : new java.util.TreeSet<>(realNames.keySet())) {
        if (typeIds.containsKey(type) && !unpinnable.contains(type)) continue;
        while (used.contains(next)) next++;
        used.add(next);
        // entry index: the first one R.java does not use (none of its ids are of this type)
        String first = new TreeMap<>(realNames.get(type)).firstEntry().getValue();
        sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/><!-- fixes the type id -->\n", type, first, next));
      }
    }
    sb.append("</resources>\n");
    if (!missing.isEmpty()) {
      log("WARNING: R.java names resources that no resource folder defines (left out of"
          + " public.xml): " + missing);
    }
    return sb.toString();
  }

  /** An R.txt: "int TYPE NAME VALUE" and "int[] styleable NAME { ID, ... }" lines. */
  static final class SymbolTable {
    final Map<String, Map<String, String>> ints = new TreeMap<>();       // type -> name -> value
    final Map<String, long[]> arrays = new TreeMap<>();                  // styleable -> ids
    final Map<String, Map<String, Integer>> indexes = new TreeMap<>();   // styleable -> field -> index

    /**
     * Line forms: "int attr foo 0x7f030001", "int[] styleable View { 0x01010000, 0x7f030001 }" and
     * "int styleable View_foo 1". Long.decode reads both hex and decimal values.
     */
    static SymbolTable read(Path rtxt) throws IOException {
      SymbolTable t = new SymbolTable();
      String current = null;
      for (String line : Files.readAllLines(rtxt)) {
        line = line.trim();
        if (line.isEmpty()) continue;
        if (line.startsWith("int[] styleable ")) {
          String rest = line.substring("int[] styleable ".length());
          current = rest.substring(0, rest.indexOf(' ')).trim();
          String body = rest.substring(rest.indexOf('{') + 1, rest.lastIndexOf('}')).trim();
          long[] ids = body.isEmpty() ? new long[0]
              : java.util.Arrays.stream(body.split(",")).map(String::trim)
                  .mapToLong(x -> Long.decode(x)).toArray();
          t.arrays.put(current, ids);
          t.indexes.put(current, new LinkedHashMap<>());
        } else if (line.startsWith("int styleable ")) {
          String[] f = line.split("\\s+");
          // Normally an index line follows its array. Otherwise the longest array name that
          // prefixes the field wins: with arrays A and A_B, field A_B_c goes to A_B. A line with
          // no owner is dropped.
          String owner = current != null && f[2].startsWith(current + "_") ? current : null;
          if (owner == null) { // index lines follow their array; fall back to longest prefix
            for (String s : t.arrays.keySet()) if (f[2].startsWith(s + "_") && (owner == null || s.length() > owner.length())) owner = s;
          }
          if (owner != null) t.indexes.get(owner).put(f[2], Integer.parseInt(f[3]));
        } else if (line.startsWith("int ")) {
          String[] f = line.split("\\s+");
          // Values are kept as text so toJava can write them unchanged into the R class.
          t.ints.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], f[3]);
        }
      }
      return t;
    }

    /** type -> name -> id (no styleables), for comparing with the hand-written R.java. */
    Map<String, Map<String, Long>> ids() {
      Map<String, Map<String, Long>> out = new TreeMap<>();
      for (Map.Entry<String, Map<String, String>> e : ints.entrySet()) {
        for (Map.Entry<String, String> f : e.getValue().entrySet()) {
          out.computeIfAbsent(e.getKey(), k -> new TreeMap<>()).put(f.getKey(), Long.decode(f.getValue()));
        }
      }
      return out;
    }

    /**
     * This library's symbols with the ids of the final table. Framework attributes that the final
     * table lacks (newer than the API used for linking, e.g. android:lStar) are put back into
     * their styleable with the id the library was built with, so every index stays valid.
     */
    String toJava(String pkg, SymbolTable app, List<String> missing) {
      StringBuilder sb = new StringBuilder();
      sb.append("/* Generated by tools/AarBuild.java from the library's R.txt and aapt's resource table. */\n");
      sb.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
      Set<String> types = new java.util.TreeSet<>(ints.keySet());
      if (!arrays.isEmpty()) types.add("styleable");
      for (String type : types) {
        sb.append("  public static final class ").append(type).append(" {\n    private ").append(type).append("() {}\n");
        if (type.equals("styleable")) {
          for (Map.Entry<String, long[]> s : arrays.entrySet()) {
            String name = s.getKey();
            // The final table's array of the same name. When it is missing, the entry is reported
            // and treated as empty, so every field falls back to the library's own id.
            long[] appIds = app.arrays.get(name);
            Map<String, Integer> appIdx = app.indexes.getOrDefault(name, Map.of());
            if (appIds == null) {
              missing.add("styleable/" + name);
              appIds = new long[0];
            }
            java.util.TreeSet<Long> all = new java.util.TreeSet<>();
            for (long id : appIds) all.add(id);
            Map<String, Long> fieldId = new LinkedHashMap<>();
            for (Map.Entry<String, Integer> f : indexes.get(name).entrySet()) {
              Integer ai = appIdx.get(f.getKey());
              long id;
              // Each field prefers the final table's id at that table's index for the same field.
              // Otherwise the library's own id at the library index is used, and any id outside
              // the framework package (top byte 0x01) is reported as missing.
              if (ai != null && ai < appIds.length) {
                id = appIds[ai];
              } else {
                long[] libIds = s.getValue();
                id = f.getValue() < libIds.length ? libIds[f.getValue()] : 0;
                if ((id >>> 24) != 0x01) missing.add("styleable/" + f.getKey());
                all.add(id);
              }
              fieldId.put(f.getKey(), id);
            }
            // The array is rebuilt in ascending id order and each index is recomputed from its
            // id's position. Example: final ids {0x01010001, 0x7f040010} plus a re-added
            // 0x01010005 give indexes 0, 2 and 1.
            List<Long> sorted = new ArrayList<>(all);
            sb.append("    public static int[] ").append(name).append(" = {");
            for (int i = 0; i < sorted.size(); i++) sb.append(i == 0 ? " " : ", ").append(String.format("0x%08x", sorted.get(i)));
            sb.append(" };\n");
            for (Map.Entry<String, Long> f : fieldId.entrySet()) {
              sb.append("    public static int ").append(f.getKey()).append(" = ").append(sorted.indexOf(f.getValue())).append(";\n");
            }
          }
        } else {
          for (String name : ints.get(type).keySet()) {
            String v = app.ints.getOrDefault(type, Map.of()).get(name);
            // A name absent from the final table is written as 0 and reported.
            if (v == null) {
              missing.add(type + "/" + name);
              v = "0";
            }
            sb.append("    public static int ").append(name).append(" = ").append(v).append(";\n");
          }
        }
        sb.append("  }\n");
      }
      return sb.append("}\n").toString();
    }
  }

  static final Pattern R_CLASS = Pattern.compile("class\\s+(\\w+)");
  /**
   * Matches int fields with decimal or hex values; int[] fields do not match, because '[' is not
   * whitespace.
   */
  static final Pattern R_FIELD = Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|\\d+)\\s*;");

  /** type -> field -> id, for the int fields of an R.java (styleable indexes left out). */
  static Map<String, Map<String, Long>> parseRJava(String src) {
    // Comments are stripped first, so commented-out fields and classes are ignored.
    src = src.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
    Map<String, Map<String, Long>> out = new TreeMap<>();
    List<int[]> classPos = new ArrayList<>();
    List<String> classNames = new ArrayList<>();
    Matcher c = R_CLASS.matcher(src);
    while (c.find()) {
      classPos.add(new int[] {c.start()});
      classNames.add(c.group(1));
    }
    Matcher f = R_FIELD.matcher(src);
    while (f.find()) {
      String type = null;
      // A field belongs to the last class declaration that starts before it. R itself and
      // styleable are skipped, since they hold no plain resource ids.
      for (int i = 0; i < classPos.size(); i++) if (classPos.get(i)[0] < f.start()) type = classNames.get(i);
      if (type == null || type.equals("R") || type.equals("styleable")) continue;
      String v = f.group(2);
      long id = v.startsWith("0x") || v.startsWith("0X") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v);
      out.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), id);
    }
    return out;
  }

  /**
   * Each hand id is compared with the final table. Names absent from the table and unpinnable
   * types are skipped, and all mismatches are listed in one failure.
   */
  static void verify(Map<String, Map<String, Long>> hand, Map<String, Map<String, Long>> table, Path handR,
      Set<String> unpinnable) {
    List<String> wrong = new ArrayList<>();
    int ok = 0;
    for (Map.Entry<String, Map<String, Long>> t : hand.entrySet()) {
      if (unpinnable.contains(t.getKey())) continue;
      for (Map.Entry<String, Long> e : t.getValue().entrySet()) {
        Long actual = table.getOrDefault(t.getKey(), Map.of()).get(e.getKey());
        if (actual == null) continue; // reported as missing when public.xml was written
        if (actual.longValue() != e.getValue().longValue()) {
          wrong.add(String.format("%s.%s: R.java 0x%08x, resource table 0x%08x", t.getKey(), e.getKey(), e.getValue(), actual));
        } else {
          ok++;
        }
      }
    }
    if (!wrong.isEmpty()) fail("the resource table does not match " + handR + ":\n  " + String.join("\n  ", wrong));
    log("hand-written R.java matches the resource table (" + ok + " ids)");
  }

  // =========================================================================================
  // helpers
  // =========================================================================================

  static final Pattern PKG = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = PKG.matcher(Files.readString(manifest));
    // The first package attribute of the <manifest> tag; DOTALL lets the tag span several lines.
    return m.find() ? m.group(1) : null;
  }

  static void exec(List<String> cmd, String what) throws Exception {
    execOut(cmd, what);
  }

  static String execOut(List<String> cmd, String what) throws Exception {
    if (verbose) log("exec: " + String.join(" ", cmd));
    Process p;
    try {
      // stderr is merged into stdout, and all output is read before waitFor, so a child writing a
      // lot cannot block on a full pipe.
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      fail(what + ": cannot run " + cmd.get(0) + " (apt-get install aapt android-framework-res): " + e.getMessage());
      // fail exits the JVM, so this return is never reached.
      return null;
    }
    byte[] out;
    try (InputStream in = p.getInputStream()) {
      out = in.readAllBytes();
    }
    int rc = p.waitFor();
    String s = new String(out, StandardCharsets.UTF_8);
    if (rc != 0) {
      fail(what + " failed (exit " + rc + "):\n" + String.join(" ", cmd) + "\n" + s);
    }
    return s;
  }

  static Path path(String key) {
    String v = opt.get(key);
    // fail exits, so a missing key never returns null here.
    if (v == null) fail("missing argument " + key + "=...");
    return Paths.get(v);
  }

  static List<Path> paths(String key) {
    List<Path> out = new ArrayList<>();
    String v = opt.get(key);
    if (v == null || v.isBlank()) return out;
    // The value is a comma-separated list: entries are trimmed and blanks skipped, and a missing
    // or blank value gives an empty list.
    for (String s : v.split(",")) if (!s.isBlank()) out.add(Paths.get(s.trim()));
    return out;
  }

  static List<Path> listFiles(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return new ArrayList<>();
    try (Stream<Path> s = Files.walk(dir)) {
      // Recursive, regular files only, sorted so that the fingerprint and the rewrite order are
      // stable from run to run.
      return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
    }
  }

  static String fingerprint(List<Path> files, String args) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    md.update(args.getBytes(StandardCharsets.UTF_8));
    for (Path f : files) {
      md.update(f.toString().getBytes(StandardCharsets.UTF_8));
      // A missing file contributes only its path, so its later appearance changes the fingerprint.
      if (Files.exists(f)) {
        md.update(Long.toString(Files.size(f)).getBytes(StandardCharsets.UTF_8));
        md.update(Long.toString(Files.getLastModifiedTime(f).toMillis()).getBytes(StandardCharsets.UTF_8));
      }
    }
    StringBuilder sb = new StringBuilder();
    for (byte b : md.digest()) sb.append(String.format("%02x", b));
    return sb.toString();
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts children before their parents ("a/b/c" before "a/b" before "a"), so
      // each directory is empty when it is deleted.
      for (Path x : s.sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList())) Files.delete(x);
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    for (Path f : listFiles(from)) {
      // Only regular files are copied, so empty folders are not recreated; existing target files
      // are overwritten.
      Path t = to.resolve(from.relativize(f).toString());
      Files.createDirectories(t.getParent());
      Files.copy(f, t, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static void log(String s) {
    System.out.println("[aar-build] " + s);
  }

  static void fail(String s) {
    System.err.println("[aar-build] ERROR: " + s);
    // Exits at once with status 1, so the build sees a failure and no cleanup or later stage runs.
    System.exit(1);
  }
}
