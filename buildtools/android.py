#!/usr/bin/env python3
"""Maven's generate-sources step for the Android parts: unpacks the AARs that the dependency plugin
copied (classes into target/classes, test AARs into target/test-classes), links the resources with
Debian's aapt (R with final ids for the app and each library, target/resources.ap_) and writes
Robolectric's test_config.properties."""
import glob, os, re, subprocess, zipfile

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(top, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar, into):
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for name in jars:
            with z.open(name) as jar, zipfile.ZipFile(jar) as j:
                for entry in j.namelist():
                    if not entry.startswith("META-INF/") and not entry.endswith("/"):
                        j.extract(entry, into)


def unpack_res(aar):
    out = os.path.join(target, "aar", os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out, [n for n in z.namelist() if n.startswith("res/") or n in ("AndroidManifest.xml", "R.txt")])
    # aapt v1 refuses a format on framework attributes inside declare-styleable
    for values in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
        with open(values, encoding="utf-8") as f:
            text = f.read()
        fixed = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", text)
        fixed = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r"\1", fixed)
        if fixed != text:
            with open(values, "w", encoding="utf-8") as f:
                f.write(fixed)
    res = os.path.join(out, "res")
    rtxt = os.path.join(out, "R.txt")
    has_res = os.path.isdir(res) and any(os.scandir(res))
    if not has_res and not (os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0):
        return None, None
    with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    return (res if has_res else None), package


classes = os.path.join(target, "classes")
res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
    unpack_classes(aar, classes)
    res, package = unpack_res(aar)
    if res:
        res_dirs += ["-S", res]
    if package and package not in packages:
        packages.append(package)
for aar in sorted(glob.glob(os.path.join(target, "test-aars", "*.aar"))):
    if not os.path.exists(os.path.join(target, "aars", os.path.basename(aar))):
        unpack_classes(aar, os.path.join(target, "test-classes"))

manifest = os.path.join(top, "src", "main", "AndroidManifest.xml")
r_dir = os.path.join(target, "generated-sources", "r")
apk = os.path.join(target, "resources.ap_")
os.makedirs(r_dir, exist_ok=True)
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest, "-S", os.path.join(top, "src", "main", "res"), *res_dirs,
                "-I", FRAMEWORK, "-J", r_dir, "--extra-packages", ":".join(packages), "-F", apk], check=True)

config = os.path.join(target, "generated-test-resources", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write("android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n"
            % (manifest, os.path.join(top, "src", "main", "assets"), apk))
