// Build-time helper (run with `java build/AarRes.java key=value ...`, JDK 11+ single-file launch).
// 1. unpacks the .aar files that maven-dependency-plugin copied (main + test-only),
// 2. extracts each AAR's classes.jar (+ libs/*.jar) into target/classes (test-only AARs: target/test-classes),
// 3. merges resources with Debian's aapt2: app res first, then support-lib AAR res, then the androidx/material
//    AAR res reduced to what differs from the support lib, renamed with a prefix (aapt v1 cannot define the same
//    resource twice with different content, nor an enum/flag attr twice),
// 4. writes one R class per library package (symbols from the AAR's R.txt, ids from aapt's merged R.txt;
//    androidx symbols that were renamed point at the renamed resource) and compiles them into target/classes.
// aapt's own R.java for the app package goes to target/aapt/r (not a source root); appR=<pkg>,<pkg> writes a full R
// for each package that the code imports an R from.
// 0. src=<dir>,<dir> leftOut=<file> srcOut=<dir>: links every source file of the dirs, less the paths listed in
//    leftOut (one per line, relative to the first dir; '#' comments), into srcOut, the tree the compilers read;
//    likewise src/test/java less the lines "test/<path>" into testSrcOut.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AarRes {
  static Map<String, String> opt = new HashMap<>();
  static String PREFIX;

  public static void main(String[] args) throws Exception {
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    Path mainAars = Paths.get(opt.get("mainAars")), testAars = Paths.get(opt.get("testAars"));
    Path manifest = Paths.get(opt.get("manifest")), appRes = Paths.get(opt.get("res"));
    Path out = Paths.get(opt.getOrDefault("out", "target"));
    Path apk = Paths.get(opt.getOrDefault("apk", out.resolve("aapt/resources.ap_").toString()));
    String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
    if (opt.containsKey("srcOut")) linkSources();
    PREFIX = opt.getOrDefault("prefix", "androidx_");
    Path classes = out.resolve("classes"), testClasses = out.resolve("test-classes");
    Path work = out.resolve("aapt"), stamp = work.resolve("stamp");

    // up-to-date check: newest input vs stamp
    long newest = 0;
    for (Path p : new Path[] {mainAars, testAars, manifest, appRes, Paths.get("build/AarRes.java"), Paths.get(opt.getOrDefault("assets", "src/main/assets"))})
      if (Files.exists(p)) try (Stream<Path> s = Files.walk(p)) { for (Path f : (Iterable<Path>) s::iterator) newest = Math.max(newest, Files.getLastModifiedTime(f).toMillis()); }
    if (Files.exists(stamp) && Files.exists(apk) && Files.exists(classes.resolve(".aar-classes")) && Files.getLastModifiedTime(stamp).toMillis() >= newest) {
      System.out.println("[AarRes] up to date"); return;
    }
    deleteTree(work); Files.createDirectories(work);
    long t0 = System.currentTimeMillis();

    List<Aar> main = unpackAll(mainAars, work.resolve("aar")), test = unpackAll(testAars, work.resolve("aar-test"));
    Set<String> mainNames = main.stream().map(a -> a.name).collect(Collectors.toSet());
    test.removeIf(a -> mainNames.contains(a.name));
    for (Aar a : main) extractClasses(a, classes);
    for (Aar a : test) extractClasses(a, testClasses);
    Files.createDirectories(classes); Files.writeString(classes.resolve(".aar-classes"), "");

    // primary = support lib & everything not androidx/material; secondary = androidx + material
    List<Aar> primary = new ArrayList<>(), secondary = new ArrayList<>();
    for (Aar a : main) (a.secondary() ? secondary : primary).add(a);
    ResIndex pIndex = new ResIndex();
    for (Aar a : primary) if (a.hasRes()) pIndex.scan(a.dir.resolve("res"));
    ResIndex sIndex = new ResIndex();
    for (Aar a : secondary) if (a.hasRes()) sIndex.scan(a.dir.resolve("res"));
    // androidxRes=skip (experiment only): drop androidx res that collide by name instead of renaming them
    Set<String> renamed = "skip".equals(opt.get("androidxRes")) ? new TreeSet<>() : sIndex.changedAgainst(pIndex); // keys "type/name"
    Path delta = work.resolve("androidx-res");
    int written = sIndex.writeDelta(pIndex, renamed, delta);
    System.out.println("[AarRes] " + main.size() + " AARs (" + test.size() + " test-only); androidx resources renamed with '"
        + PREFIX + "': " + renamed.size() + ", androidx resource files written: " + written);

    // aapt2 (Debian's; v1 wants attr as type 0x01, while the hand-written R tables pin anim there): each res dir is
    // compiled on its own, then linked as overlays, last wins: libraries in reverse order, the app's res last, which
    // gives the precedence of aapt v1's "first -S wins" (app, then libraries as listed). public.xml pins the ids.
    List<Path> resDirs = new ArrayList<>();
    for (Aar a : primary) if (a.hasRes()) resDirs.add(a.dir.resolve("res"));
    if (Files.exists(delta)) resDirs.add(delta);
    Collections.reverse(resDirs);
    resDirs.add(appRes);
    Path flat = work.resolve("flat"); Files.createDirectories(flat);
    List<String> link = new ArrayList<>(List.of("aapt2", "link", "--auto-add-overlay", "--no-version-vectors",
        "--manifest", manifest.toString(), "-I", framework));
    for (int i = 0; i < resDirs.size(); i++) {
      Path f = flat.resolve(String.format("%03d.flata", i));
      run(List.of("aapt2", "compile", "--dir", resDirs.get(i).toString(), "-o", f.toString()));
      link.add("-R"); link.add(f.toString());
    }
    Path assets = Paths.get(opt.getOrDefault("assets", "src/main/assets"));
    if (Files.isDirectory(assets)) { link.add("-A"); link.add(assets.toString()); }
    Path rDir = work.resolve("r"); Files.createDirectories(rDir); Files.createDirectories(apk.toAbsolutePath().getParent());
    link.addAll(List.of("-o", apk.toString(), "--java", rDir.toString(), "--output-text-symbols", work.resolve("R.txt").toString()));
    run(link);
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", link) + "\n");

    // library R classes from merged R.txt
    Map<String, String> merged = readRtxt(work.resolve("R.txt"));            // "type name" -> "int|int[] value"
    Set<String> renamedFields = renamed.stream().map(k -> k.replace('.', '_')).collect(Collectors.toSet()); // R.txt uses '_' for '.'
    Map<String, TreeMap<String, String>> perPkg = new TreeMap<>();
    Map<String, Integer> missing = new TreeMap<>(); // library R.txt symbols that no merged resource has (older appcompat ones)
    for (Aar a : main) {
      Path rt = a.dir.resolve("R.txt");
      if (!Files.exists(rt) || Files.size(rt) == 0) continue;
      TreeMap<String, String> syms = perPkg.computeIfAbsent(a.pkg, k -> new TreeMap<>());
      for (String key : readRtxt(rt).keySet()) {
        String[] tn = key.split(" ");
        String src = key;
        if (a.secondary() && renamedFields.contains(tn[0] + "/" + tn[1])) src = tn[0] + " " + PREFIX + tn[1];
        String v = merged.get(src);
        if (v == null) { missing.merge(a.pkg, 1, Integer::sum); continue; }
        syms.put(key, v);
      }
    }
    if (!missing.isEmpty()) System.out.println("[AarRes] library symbols without a merged resource (left out of their R): " + missing);
    if (opt.containsKey("appR")) { // optional: also generate the app's R (when the app has no hand-written R)
      for (String pkg : opt.get("appR").split(",")) perPkg.put(pkg.trim(), new TreeMap<>(merged));
    }
    Path rSrc = work.resolve("lib-r-src");
    List<File> files = new ArrayList<>();
    for (var e : perPkg.entrySet()) files.add(writeR(rSrc, e.getKey(), e.getValue()).toFile());
    JavaCompiler jc = ToolProvider.getSystemJavaCompiler();
    try (StandardJavaFileManager fm = jc.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
      List<String> jopts = List.of("--release", opt.getOrDefault("release", "17"), "-d", classes.toString(), "-nowarn");
      if (!jc.getTask(null, fm, null, jopts, null, fm.getJavaFileObjectsFromFiles(files)).call())
        throw new RuntimeException("compiling library R classes failed");
    }
    Files.writeString(stamp, "");
    System.out.println("[AarRes] " + files.size() + " library R classes; resources -> " + apk + " in " + (System.currentTimeMillis() - t0) + " ms");
  }

  static void run(List<String> cmd) throws IOException, InterruptedException {
    Process pr = new ProcessBuilder(cmd).inheritIO().start();
    if (pr.waitFor() != 0) throw new RuntimeException("failed: " + String.join(" ", cmd));
  }

  // ---------------------------------------------------------------- sources
  static void linkSources() throws IOException {
    String[] dirs = opt.get("src").split(",");
    Path leftOut = Paths.get(opt.get("leftOut")), srcOut = Paths.get(opt.get("srcOut"));
    Set<String> skip = new HashSet<>();
    if (Files.exists(leftOut))
      for (String l : Files.readAllLines(leftOut)) { l = l.replaceAll("#.*", "").trim(); if (!l.isEmpty()) skip.add(l); }
    deleteTree(srcOut);
    int n = 0;
    for (int i = 0; i < dirs.length; i++) {
      Path root = Paths.get(dirs[i].trim());
      if (!Files.isDirectory(root)) continue;
      List<Path> files;
      try (Stream<Path> s = Files.walk(root)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
      for (Path f : files) {
        String rel = root.relativize(f).toString().replace(File.separatorChar, '/');
        if (rel.endsWith(".java") || rel.endsWith(".kt")) deleteOldClasses(f, rel);
        if (i == 0 && skip.remove(rel)) continue;
        if (!rel.endsWith(".java") && !rel.endsWith(".kt")) continue;
        Path to = srcOut.resolve(rel);
        Files.createDirectories(to.getParent());
        Files.createSymbolicLink(to, f.toAbsolutePath());
        n++;
      }
    }
    // tests: src/test/java less the left-out lines that start with "test/" -> testSrcOut
    Path testRoot = Paths.get(opt.getOrDefault("testSrc", "src/test/java")), testOut = Paths.get(opt.getOrDefault("testSrcOut", srcOut + "-test"));
    deleteTree(testOut);
    if (Files.isDirectory(testRoot)) {
      List<Path> files;
      try (Stream<Path> s = Files.walk(testRoot)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
      for (Path f : files) {
        String rel = testRoot.relativize(f).toString().replace(File.separatorChar, '/');
        if (skip.remove("test/" + rel)) continue;
        Path to = testOut.resolve(rel);
        Files.createDirectories(to.getParent());
        Files.createSymbolicLink(to, f.toAbsolutePath());
      }
    }
    for (String s : skip) System.out.println("[AarRes] warning: left-out file not found: " + s);
    System.out.println("[AarRes] " + n + " source files to compile, " + (skip.isEmpty() ? "" : "") + "left out: see " + leftOut);
  }

  static final Pattern TOP_TYPE = Pattern.compile("^(?:[a-z]+\\s+)*(?:class|interface|object|enum)\\s+(\\w+)", Pattern.MULTILINE);

  /** target/classes also holds the AARs' classes, so it is never cleaned: the classes compiled from a source file before
   *  are deleted here, so that a file left out (or a type that moved) can't be satisfied by a stale class. */
  static void deleteOldClasses(Path src, String rel) throws IOException {
    Path dir = Paths.get(opt.getOrDefault("out", "target"), "classes").resolve(rel).getParent();
    if (!Files.isDirectory(dir)) return;
    Set<String> names = new HashSet<>();
    String stem = src.getFileName().toString().replaceAll("\\.(java|kt)$", "");
    names.add(stem);
    if (rel.endsWith(".kt")) {
      names.add(stem + "Kt");
      Matcher m = TOP_TYPE.matcher(Files.readString(src));
      while (m.find()) names.add(m.group(1));
    }
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.class")) {
      for (Path c : ds) {
        String n = c.getFileName().toString().replaceAll("\\.class$", "");
        int d = n.indexOf('$');
        if (names.contains(d < 0 ? n : n.substring(0, d))) Files.delete(c);
      }
    }
  }

  // ---------------------------------------------------------------- AARs
  static class Aar {
    String name, group, pkg; Path dir;
    boolean secondary() { return group.startsWith("androidx.") || group.equals("com.google.android.material"); }
    boolean hasRes() throws IOException { Path r = dir.resolve("res"); if (!Files.isDirectory(r)) return false; try (Stream<Path> s = Files.list(r)) { return s.findAny().isPresent(); } }
  }

  static List<Aar> unpackAll(Path from, Path to) throws IOException {
    List<Aar> list = new ArrayList<>();
    if (!Files.isDirectory(from)) return list;
    List<Path> aars; try (Stream<Path> s = Files.list(from)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    for (Path f : aars) {
      Aar a = new Aar();
      a.name = f.getFileName().toString().replaceFirst("\\.aar$", "");
      a.dir = to.resolve(a.name);
      unzip(f, a.dir, n -> true);
      String mf = Files.readString(a.dir.resolve("AndroidManifest.xml"));
      Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(mf);
      a.pkg = m.find() ? m.group(1) : "";
      // file names are groupId.artifactId-version.aar (copy-dependencies prependGroupId=true)
      a.group = a.name.startsWith("androidx.") ? "androidx." : a.name.startsWith("com.google.android.material.") ? "com.google.android.material" : a.name;
      list.add(a);
    }
    return list;
  }

  static void extractClasses(Aar a, Path dest) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(a.dir.resolve("classes.jar"))) jars.add(a.dir.resolve("classes.jar"));
    if (Files.isDirectory(a.dir.resolve("libs"))) try (Stream<Path> s = Files.list(a.dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
    for (Path j : jars) unzip(j, dest, n -> !n.startsWith("META-INF/MANIFEST.MF") && !standIn(n));
  }

  // a served class that stubs/sdk stands in for (same name, e.g. maps' SupportMapFragment for support screens) stays
  // out of target/classes, with its nested classes, so a rerun cannot put it back over the compiled stand-in
  static boolean standIn(String entry) {
    return entry.endsWith(".class") && Files.exists(Paths.get("stubs/sdk", entry.replaceFirst("(\\$[^/]*)?\\.class$", ".java")));
  }

  interface NameFilter { boolean ok(String n); }
  static void unzip(Path zip, Path dest, NameFilter f) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (!f.ok(e.getName())) continue;
        Path p = dest.resolve(e.getName()).normalize();
        if (!p.startsWith(dest.normalize())) continue;
        if (e.isDirectory()) { Files.createDirectories(p); continue; }
        Files.createDirectories(p.getParent());
        Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // ---------------------------------------------------------------- resources
  static final Map<String, String> TAG_TYPE = Map.ofEntries(Map.entry("string", "string"), Map.entry("color", "color"),
      Map.entry("dimen", "dimen"), Map.entry("style", "style"), Map.entry("attr", "attr"), Map.entry("declare-styleable", "styleable"),
      Map.entry("integer", "integer"), Map.entry("bool", "bool"), Map.entry("array", "array"), Map.entry("string-array", "array"),
      Map.entry("integer-array", "array"), Map.entry("plurals", "plurals"), Map.entry("fraction", "fraction"), Map.entry("drawable", "drawable"));
  static final Pattern REF = Pattern.compile("@(\\+?)([a-z]+)/([A-Za-z0-9_.]+)");

  /** One definition of a resource in one configuration. */
  static class Def {
    String type, name, config, text; Element el; Path file; // el != null: values item; else file resource
  }

  static class ResIndex {
    Map<String, List<Def>> byKey = new LinkedHashMap<>(); // "type/name" -> defs
    Map<String, Def> byConfigKey = new HashMap<>();       // "config|type/name" -> def (last wins)
    Set<String> attrNames = new HashSet<>();

    void scan(Path res) throws Exception {
      List<Path> dirs; try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
      for (Path d : dirs) {
        String dn = d.getFileName().toString();
        int dash = dn.indexOf('-');
        String dirType = dash < 0 ? dn : dn.substring(0, dash), config = dash < 0 ? "" : dn.substring(dash + 1);
        List<Path> fs; try (Stream<Path> s = Files.list(d)) { fs = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        for (Path f : fs) {
          if (dirType.equals("values")) {
            Document doc = docBuilder().parse(f.toFile());
            for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
              if (!(n instanceof Element)) continue;
              Element el = (Element) n;
              String tag = el.getTagName(), type = tag.equals("item") ? el.getAttribute("type") : TAG_TYPE.get(tag);
              if (type == null || type.isEmpty()) continue;
              Def def = new Def(); def.type = type; def.name = el.getAttribute("name"); def.config = config; def.el = el; def.file = f;
              def.text = serialize(el);
              add(def);
              if (type.equals("attr")) attrNames.add(def.name);
              if (type.equals("styleable"))
                for (Node c = el.getFirstChild(); c != null; c = c.getNextSibling())
                  if (c instanceof Element && ((Element) c).getTagName().equals("attr") && !((Element) c).getAttribute("name").startsWith("android:")
                      && ((Element) c).hasChildNodes() | ((Element) c).hasAttribute("format")) attrNames.add(((Element) c).getAttribute("name"));
            }
          } else {
            String fn = f.getFileName().toString();
            Def def = new Def(); def.type = dirType; def.name = fn.substring(0, fn.indexOf('.') < 0 ? fn.length() : fn.indexOf('.'));
            def.config = config + "/" + fn; def.file = f; def.text = Files.readString(f, StandardCharsets.ISO_8859_1);
            add(def);
          }
        }
      }
    }
    void add(Def d) { byKey.computeIfAbsent(d.type + "/" + d.name, k -> new ArrayList<>()).add(d); byConfigKey.put(d.config + "|" + d.type + "/" + d.name, d); }

    /** Resource names of this (secondary) index that must be renamed: they differ from the primary one, or refer to one that does. */
    Set<String> changedAgainst(ResIndex p) {
      Set<String> changed = new TreeSet<>();
      for (var e : byKey.entrySet()) {
        String key = e.getKey();
        if (key.startsWith("attr/") || key.startsWith("styleable/") || key.startsWith("id/")) continue; // shared as they are
        if (!p.byKey.containsKey(key)) continue;                                                       // new: kept under its own name
        for (Def d : e.getValue()) {
          Def pd = p.byConfigKey.get(d.config + "|" + key);
          if (pd == null || !pd.text.equals(d.text)) { changed.add(key); break; }
        }
      }
      for (boolean grew = true; grew; ) { // closure over references (and implicit style parents)
        grew = false;
        for (var e : byKey.entrySet()) {
          String key = e.getKey();
          if (changed.contains(key) || !p.byKey.containsKey(key) || key.startsWith("attr/") || key.startsWith("styleable/") || key.startsWith("id/")) continue;
          for (Def d : e.getValue()) if (refsChanged(d, changed)) { changed.add(key); grew = true; break; }
        }
      }
      return changed;
    }

    static boolean refsChanged(Def d, Set<String> changed) {
      Matcher m = REF.matcher(d.text);
      while (m.find()) if (changed.contains(m.group(2) + "/" + m.group(3))) return true;
      if (d.type.equals("style")) {
        String parent = styleParent(d);
        if (parent != null && changed.contains("style/" + parent)) return true;
      }
      return false;
    }

    static String styleParent(Def d) {
      if (d.el.hasAttribute("parent")) {
        String par = d.el.getAttribute("parent");
        if (par.isEmpty() || par.contains("android:")) return null;
        return par.replaceFirst("^@style/", "");
      }
      int dot = d.name.lastIndexOf('.');
      return dot < 0 ? null : d.name.substring(0, dot);
    }

    /** Writes the secondary resources that are new or renamed into one res dir; identical ones are left out. */
    int writeDelta(ResIndex p, Set<String> renamed, Path out) throws Exception {
      int n = 0;
      Map<String, Document> valueDocs = new TreeMap<>();
      DocumentBuilder db = docBuilder();
      for (var e : byKey.entrySet()) {
        String key = e.getKey();
        boolean isNew = !p.byKey.containsKey(key), isRenamed = renamed.contains(key);
        if (key.startsWith("attr/") || key.startsWith("styleable/")) {
          // attrs: aapt v1 rejects a second definition of an enum/flag attr even when identical; keep only new ones
          if (!isNew) continue;
          if (key.startsWith("attr/") && p.attrNames.contains(key.substring(5))) continue;
        } else if (!isNew && !isRenamed) continue;
        for (Def d : e.getValue()) {
          String newName = isRenamed ? PREFIX + d.name : d.name;
          if (d.el != null) {
            String cfg = d.config.isEmpty() ? "values" : "values-" + d.config;
            Document doc = valueDocs.computeIfAbsent(cfg, c -> { Document x = db.newDocument(); x.appendChild(x.createElement("resources")); return x; });
            Element copy = (Element) doc.importNode(d.el, true);
            copy.setAttribute("name", newName);
            if (d.type.equals("style") && isRenamed) {
              String parent = styleParent(d);
              if (renamed.contains("style/" + parent)) copy.setAttribute("parent", "@style/" + PREFIX + parent);
              else if (!d.el.hasAttribute("parent")) // implicit (dotted) parent: make it explicit, the new name has another prefix
                copy.setAttribute("parent", parent != null && (p.byKey.containsKey("style/" + parent) || byKey.containsKey("style/" + parent)) ? "@style/" + parent : "");
            }
            rewriteRefs(copy, renamed);
            doc.getDocumentElement().appendChild(copy);
          } else {
            String[] cf = d.config.split("/", 2);
            String dir = cf[0].isEmpty() ? d.type : d.type + "-" + cf[0];
            String fn = cf[1], ext = fn.substring(d.name.length());
            Path target = out.resolve(dir).resolve(newName + ext);
            Files.createDirectories(target.getParent());
            if (fn.endsWith(".xml")) Files.writeString(target, rewrite(d.text, renamed), StandardCharsets.ISO_8859_1);
            else Files.copy(d.file, target, StandardCopyOption.REPLACE_EXISTING);
            n++;
          }
        }
      }
      Transformer t = TransformerFactory.newInstance().newTransformer();
      for (var e : valueDocs.entrySet()) {
        Path f = out.resolve(e.getKey()).resolve("values.xml");
        Files.createDirectories(f.getParent());
        t.transform(new DOMSource(e.getValue()), new StreamResult(f.toFile()));
        n++;
      }
      return n;
    }
  }

  static void rewriteRefs(Node n, Set<String> renamed) {
    if (n instanceof Text) ((Text) n).setData(rewrite(((Text) n).getData(), renamed));
    if (n instanceof Element) {
      NamedNodeMap at = n.getAttributes();
      for (int i = 0; i < at.getLength(); i++) { Attr a = (Attr) at.item(i); a.setValue(rewrite(a.getValue(), renamed)); }
    }
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) rewriteRefs(c, renamed);
  }

  static String rewrite(String s, Set<String> renamed) {
    Matcher m = REF.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String rep = renamed.contains(m.group(2) + "/" + m.group(3)) ? "@" + m.group(1) + m.group(2) + "/" + PREFIX + m.group(3) : m.group();
      m.appendReplacement(sb, Matcher.quoteReplacement(rep));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static DocumentBuilder docBuilder() throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder();
  }

  /** Canonical text of an element for comparison (tag, attributes, text; comments and whitespace ignored). */
  static String serialize(Node n) {
    StringBuilder sb = new StringBuilder();
    dumpNode(n, sb);
    return sb.toString();
  }
  static void dumpNode(Node n, StringBuilder sb) {
    if (n instanceof Text) { sb.append(n.getNodeValue().trim().replaceAll("\\s+", " ")); return; }
    if (!(n instanceof Element)) return;
    sb.append('<').append(n.getNodeName());
    NamedNodeMap at = n.getAttributes();
    TreeMap<String, String> sorted = new TreeMap<>();
    for (int i = 0; i < at.getLength(); i++) sorted.put(at.item(i).getNodeName(), at.item(i).getNodeValue());
    sorted.forEach((k, v) -> sb.append(' ').append(k).append("=\"").append(v).append('"'));
    sb.append('>');
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) dumpNode(c, sb);
    sb.append("</").append(n.getNodeName()).append('>');
  }

  // ---------------------------------------------------------------- R
  static Map<String, String> readRtxt(Path f) throws IOException {
    Map<String, String> m = new LinkedHashMap<>();
    for (String line : Files.readAllLines(f)) {
      String[] p = line.split(" ", 4);
      if (p.length == 4) m.put(p[1] + " " + p[2], p[0] + " " + p[3]);
    }
    return m;
  }

  static Path writeR(Path root, String pkg, Map<String, String> syms) throws IOException {
    Map<String, StringBuilder> types = new TreeMap<>();
    for (var e : syms.entrySet()) {
      String[] tn = e.getKey().split(" ");
      String[] tv = e.getValue().split(" ", 2);
      StringBuilder sb = types.computeIfAbsent(tn[0], k -> new StringBuilder());
      if (tv[0].equals("int[]")) sb.append("    public static final int[] ").append(tn[1]).append(" = ").append(tv[1]).append(";\n");
      else sb.append("    public static final int ").append(tn[1]).append(" = ").append(tv[1]).append(";\n");
    }
    StringBuilder src = new StringBuilder("// generated by build/AarRes.java from aapt's R.txt\npackage " + pkg + ";\n\npublic final class R {\n");
    for (var e : types.entrySet()) src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
    src.append("}\n");
    Path f = root.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, src);
    return f;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
  }
}
