#!/usr/bin/env python3
"""The build's Android step, run by the pom before compiling.

Maven cannot put an AAR on a class path or run aapt, so this script:
1. unpacks the classes of each AAR into target/classes (test-only AARs into target/test-classes);
2. packs src/main/res with each AAR's res through Debian's aapt v1 into target/resources.ap_;
3. writes R.java for the app's packages (all symbols) and for each library package (its own symbols);
4. writes the test_config.properties through which Robolectric finds the manifest and resources.
Usage: resources.py <basedir> <aar list main> <aar list test>
"""
import io, os, re, shutil, subprocess, sys, zipfile

base, main_list, test_list = sys.argv[1:4]
target = os.path.join(base, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP = "com.garlara.cn"
APP_PACKAGES = [APP, "com.garlara.module_jz", "com.garlara.module_login", "com.garlara.module_newspaper",
                "com.garlara.module_radio", "com.garlara.module_tv", "com.garlara.module_video",
                "com.jalromex.module_base"]


def aars(path):
    text = open(path).read().strip() if os.path.exists(path) else ""
    return [p for p in re.split(r"[:;\n]", text) if p.endswith(".aar")]


def unpack_classes(aar, dest, jetified):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == "classes.jar" or re.match(r"libs/[^/]+\.jar$", n)]
        relocated = os.path.join(jetified, name + ".jar")
        for j in jars:
            data = open(relocated, "rb").read() if j == "classes.jar" and os.path.exists(relocated) else z.read(j)
            with zipfile.ZipFile(io.BytesIO(data)) as cj:
                for n in cj.namelist():
                    if n.endswith(".class") and not n.startswith("META-INF/") and n != "module-info.class":
                        cj.extract(n, dest)


def patch_values(path):
    text = open(path, encoding="utf-8").read()
    new = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    new = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", new)
    new = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), new)
    if new != text:
        open(path, "w", encoding="utf-8").write(new)


def extract_res(aar, dest):
    """Returns (res dir or None, package, R.txt text) of an AAR."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        rtxt = z.read("R.txt").decode("utf-8") if "R.txt" in names else ""
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if not res:
            return None, package, rtxt
        for n in res:
            z.extract(n, dest)
    for root, _, files in os.walk(os.path.join(dest, "res")):
        if os.path.basename(root).startswith("values"):
            for f in files:
                patch_values(os.path.join(root, f))
    return os.path.join(dest, "res"), package, rtxt


def declare_ids(res_dirs, out):
    ids = set()
    for d in res_dirs:
        for root, _, files in os.walk(d):
            for f in files:
                if f.endswith(".xml"):
                    ids.update(re.findall(r'"@\+?id/([A-Za-z0-9_.]+)"', open(os.path.join(root, f), encoding="utf-8").read()))
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    with open(os.path.join(out, "values", "ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")


def parse_rtxt(text):
    entries = {}
    for line in text.splitlines():
        m = re.match(r"(int\[\]|int) (\w+) (\w+) (.*)", line.strip())
        if m:
            entries[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return entries


def write_r(package, entries, out):
    by_type = {}
    for (rtype, name), (jtype, value) in sorted(entries.items()):
        if jtype == "int[]":
            value = "{ " + value.strip("{} ") + " }"
        by_type.setdefault(rtype, []).append("    public static final %s %s = %s;\n" % (jtype, name, value))
    path = os.path.join(out, package.replace(".", "/"), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for rtype, lines in sorted(by_type.items()):
            f.write("  public static final class %s {\n%s  }\n" % (rtype, "".join(lines)))
        f.write("}\n")


def main():
    jetified = os.path.join(target, "jetified")
    main_aars, test_aars = aars(main_list), aars(test_list)
    test_only = [a for a in test_aars if a not in main_aars]
    for a in main_aars:
        unpack_classes(a, os.path.join(target, "classes"), jetified)
    for a in test_only:
        unpack_classes(a, os.path.join(target, "test-classes"), jetified)
    shutil.rmtree(os.path.join(target, "aar-res"), ignore_errors=True)
    res_dirs, libraries = [os.path.join(base, "src/main/res")], []
    for a in main_aars:
        res, package, rtxt = extract_res(a, os.path.join(target, "aar-res", os.path.basename(a)[:-4]))
        if res:
            res_dirs.append(res)
        if rtxt and package not in APP_PACKAGES:
            libraries.append((package, rtxt))
    navigation = os.path.join(base, "src/main/res-navigation")
    if os.path.isdir(navigation):
        res_dirs.append(navigation)
    ids = os.path.join(target, "res-ids")
    declare_ids(res_dirs, ids)
    symbols = os.path.join(target, "aapt")
    os.makedirs(symbols, exist_ok=True)
    manifest = os.path.join(base, "src/main/AndroidManifest.xml")
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", FRAMEWORK, "-J", symbols, "--output-text-symbols", symbols, "-F", apk]
    for d in res_dirs + [ids]:
        cmd += ["-S", d]
    subprocess.run(cmd, check=True)
    app = parse_rtxt(open(os.path.join(symbols, "R.txt")).read())
    # Graphs in res-navigation/xml (aapt v1 rejects res/navigation) are also named under R.navigation.
    for f in os.listdir(os.path.join(navigation, "xml")) if os.path.isdir(os.path.join(navigation, "xml")) else []:
        if ("xml", f[:-4]) in app:
            app[("navigation", f[:-4])] = app[("xml", f[:-4])]
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    for p in APP_PACKAGES:
        write_r(p, app, gen)
    merged = {}
    for package, rtxt in libraries:
        merged.setdefault(package, {}).update({k: app[k] for k in parse_rtxt(rtxt) if k in app})
    for package, entries in merged.items():
        write_r(package, entries, gen)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (manifest, apk, APP))


main()
