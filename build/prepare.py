#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), from the project's root:

1. unpacks each AAR that Maven copied to target/aar: its classes.jar (and libs/*.jar; classes and Kotlin module files) into
   target/classes, so kotlinc, javac and surefire see them (the app's classes from an earlier
   compile are deleted there); its res/ into target/aar-res,
   rewritten where Debian's aapt (Android 10) cannot read the newer forms;
2. lays out target/app-src: every file of src/main/java except those listed in build/excluded.txt
   (the files not yet in the build), and the stand-ins of stubs/android, as symbolic links;
3. runs aapt on src/main/res and the libraries' res: R for the app and each library package into
   target/app-src, and the resource package target/resources.ap_;
4. writes com/android/tools/test_config.properties, through which Robolectric finds the manifest,
   the resource package and the assets.
"""
import io, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.getcwd()
TARGET = os.path.join(ROOT, "target")
AAR_DIR = os.path.join(TARGET, "aar")
AAR_RES = os.path.join(TARGET, "aar-res")
CLASSES = os.path.join(TARGET, "classes")
APP_SRC = os.path.join(TARGET, "app-src")
JAVA = os.path.join(ROOT, "src", "main", "java")
STUBS = os.path.join(ROOT, "stubs", "android")  # stand-ins for libraries and services the app calls
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
RES = os.path.join(ROOT, "src", "main", "res")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"

for prefix, uri in (("android", ANDROID_NS), ("tools", "http://schemas.android.com/tools"),
                    ("app", "http://schemas.android.com/apk/res-auto")):
    ET.register_namespace(prefix, uri)


def fix_values(path):
    """Rewrites one library values file into forms that aapt v1 compiles."""
    text = open(path, encoding="utf-8").read()
    if "lStar" in text:
        text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
        text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", text)
    root = ET.fromstring(text)
    changed = False
    for parent in root.iter():
        for child in list(parent):
            if child.tag == "id" and parent is root:
                child.tag = "item"
                child.attrib = {"type": "id", "name": child.get("name")}
                changed = True
        if parent.tag == "declare-styleable":
            seen = set()
            for attr in list(parent):
                name = attr.get("name")
                if name in seen:
                    parent.remove(attr)
                    changed = True
                    continue
                seen.add(name)
                if name and name.startswith("android:") and (attr.get("format") or len(attr)):
                    attr.attrib.pop("format", None)
                    for c in list(attr):
                        attr.remove(c)
                    changed = True
    if changed:
        text = ET.tostring(root, encoding="unicode")
    with open(path, "w", encoding="utf-8") as out:
        out.write(text)


def fix_layout(path):
    """aapt v1 takes no forward @id/ references in a layout: each becomes @+id/."""
    text = open(path, encoding="utf-8").read()
    if '"@id/' in text:
        with open(path, "w", encoding="utf-8") as out:
            out.write(text.replace('"@id/', '"@+id/'))


def unpack_aars():
    packages, res_dirs = [], []
    os.makedirs(CLASSES, exist_ok=True)
    stamp_dir = os.path.join(TARGET, "aar-done")
    os.makedirs(stamp_dir, exist_ok=True)
    for name in sorted(os.listdir(AAR_DIR)) if os.path.isdir(AAR_DIR) else []:
        if not name.endswith(".aar"):
            continue
        aar = os.path.join(AAR_DIR, name)
        base = name[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            res_out = os.path.join(AAR_RES, base)
            stamp = os.path.join(stamp_dir, base)
            if not os.path.exists(stamp):
                shutil.rmtree(res_out, ignore_errors=True)
                for entry in z.namelist():
                    if entry.startswith("res/") and not entry.endswith("/"):
                        z.extract(entry, res_out)
                jars = [e for e in z.namelist() if e == "classes.jar" or
                        (e.startswith("libs/") and e.endswith(".jar"))]
                extracted = []
                for entry in jars:
                    with zipfile.ZipFile(io.BytesIO(z.read(entry))) as jar:
                        for item in jar.namelist():
                            # a Kotlin library's module file lets kotlinc see its top-level functions
                            if (item.endswith(".class") and not item.startswith("META-INF/")) or \
                                    item.endswith(".kotlin_module"):
                                jar.extract(item, CLASSES)
                                extracted.append(item)
                res_root = os.path.join(res_out, "res")
                for folder, _, files in os.walk(res_root):
                    for f in files:
                        p = os.path.join(folder, f)
                        if not f.endswith(".xml"):
                            continue
                        kind = os.path.basename(folder)
                        if kind.startswith("values"):
                            fix_values(p)
                        elif kind.startswith("layout"):
                            fix_layout(p)
                with open(stamp, "w") as out:
                    out.write("\n".join(extracted))
            res_root = os.path.join(res_out, "res")
            if os.path.isdir(res_root) and any(os.scandir(res_root)):
                res_dirs.append(res_root)
                if package not in packages:
                    packages.append(package)
    return packages, res_dirs


def drop_stale_classes():
    """Deletes the app's classes from an earlier compile, so that a file now left out of the build
    is not found through its old class; the AARs' classes stay."""
    stamp_dir = os.path.join(TARGET, "aar-done")
    keep = set()
    for name in os.listdir(stamp_dir):
        keep.update(open(os.path.join(stamp_dir, name)).read().split("\n"))
    for folder, _, files in os.walk(CLASSES):
        for f in files:
            path = os.path.join(folder, f)
            if f.endswith(".class") and os.path.relpath(path, CLASSES) not in keep:
                os.remove(path)


def excluded():
    path = os.environ.get("EXCLUDED") or os.path.join(ROOT, "build", "excluded.txt")
    out = set()
    for line in open(path, encoding="utf-8"):
        line = line.split("#", 1)[0].strip()
        if line:
            out.add(line.split()[0])
    return out


def lay_out_sources():
    skip = excluded()
    shutil.rmtree(APP_SRC, ignore_errors=True)
    for top in (JAVA, STUBS):
        for folder, _, files in os.walk(top):
            for f in files:
                if not f.endswith((".java", ".kt")):
                    continue
                src = os.path.join(folder, f)
                rel = os.path.relpath(src, ROOT)
                if rel in skip:
                    continue
                dst = os.path.join(APP_SRC, os.path.relpath(src, top))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.symlink(src, dst)


def run_aapt(packages, res_dirs):
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", APP_SRC, "-M", MANIFEST,
           "-S", RES]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    cmd += ["-I", FRAMEWORK, "-F", os.path.join(TARGET, "resources.ap_")]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed")


def write_test_config():
    folder = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w") as out:
        out.write("android_merged_manifest=%s\n" % MANIFEST)
        out.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        out.write("android_merged_assets=%s\n" % ASSETS)
        out.write("android_custom_package=com.lorlevex.epochtv\n")


def main():
    packages, res_dirs = unpack_aars()
    drop_stale_classes()
    lay_out_sources()
    run_aapt(packages, res_dirs)
    write_test_config()


if __name__ == "__main__":
    main()
