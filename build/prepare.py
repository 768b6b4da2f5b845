#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources). Reads nothing outside the project
except the AAR files Maven resolved (target/aar-list.txt) and the framework-res.apk.

  1. sources : src/main/java minus build/not-built.txt  ->  target/built-src
  2. AARs    : unpack each AAR (flat-list order) into target/aar/NNN-name/, unzip its classes.jar and
               libs/*.jar into target/classes, rewrite its res/ for aapt v1 (build/fixres.py)  [cached]
  3. manifest: src/main/AndroidManifest.xml + AAR manifests -> target/merged/AndroidManifest.xml
  4. assets  : AAR assets, then src/main/assets on top -> target/merged-assets
  5. aapt    : R.java (app package) + target/resources.ap_, then the lStar re-insert and the
               per-library R classes (build/genr.py)
"""
import argparse, hashlib, os, re, shutil, subprocess, sys, time, zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
import fixres, genr, manifest_merge  # noqa: E402

APP_PACKAGE = 'com.mimevel.app'
SKIP_ENTRY = re.compile(r'META-INF/(MANIFEST\.MF|[^/]+\.(SF|RSA|DSA|EC))$')


def log(msg):
    print(f"[prepare] {msg}", flush=True)


# ---------------------------------------------------------------- 1. sources
def read_not_built(path):
    exact, prefixes = set(), []
    if not os.path.exists(path):
        return exact, prefixes
    for line in open(path, encoding='utf-8'):
        line = line.strip()
        if not line or line.startswith('#'):
            continue
        line = line.split(' #')[0].strip()
        if line.endswith('/'):
            prefixes.append(line)
        else:
            exact.add(line)
    return exact, prefixes


def copy_sources(root, target):
    src = os.path.join(root, 'src', 'main', 'java')
    dst = os.path.join(target, 'built-src')
    exact, prefixes = read_not_built(os.path.join(root, 'build', 'not-built.txt'))
    used_exact, used_prefix = set(), set()
    wanted = {}
    for dirpath, _, files in os.walk(src):
        for f in files:
            full = os.path.join(dirpath, f)
            rel = os.path.relpath(full, src).replace(os.sep, '/')
            if rel in exact:
                used_exact.add(rel)
                continue
            hit = next((p for p in prefixes if rel.startswith(p)), None)
            if hit:
                used_prefix.add(hit)
                continue
            wanted[rel] = full
    # sync dst with the wanted set (keep unchanged files and their mtimes)
    if os.path.isdir(dst):
        for dirpath, _, files in os.walk(dst, topdown=False):
            for f in files:
                rel = os.path.relpath(os.path.join(dirpath, f), dst).replace(os.sep, '/')
                if rel not in wanted:
                    os.remove(os.path.join(dirpath, f))
            if dirpath != dst and not os.listdir(dirpath):
                os.rmdir(dirpath)
    os.makedirs(dst, exist_ok=True)
    for rel, full in wanted.items():
        out = os.path.join(dst, rel)
        if os.path.exists(out):
            a, b = os.stat(full), os.stat(out)
            if a.st_size == b.st_size and int(a.st_mtime) == int(b.st_mtime):
                continue
        os.makedirs(os.path.dirname(out), exist_ok=True)
        shutil.copy2(full, out)
    stale = sorted(exact - used_exact) + sorted(set(prefixes) - used_prefix)
    for s in stale:
        log(f"warning: build/not-built.txt names '{s}', which matches no file under src/main/java")
    log(f"sources: {len(wanted)} files -> target/built-src ({len(used_exact)} files + {len(used_prefix)} folders left out)")


# ---------------------------------------------------------------- 2. AARs
def aar_dirname(i, path):
    return f"{i:03d}-{os.path.basename(path)[:-4]}"


def unpack_aars(aars, target, classes):
    """Unpacks every AAR, unzips its jars into target/classes and rewrites its res. Cached on the AAR list."""
    aar_root = os.path.join(target, 'aar')
    key = hashlib.sha1(('\n'.join(aars) + fixres.VERSION).encode()).hexdigest()
    stamp = os.path.join(aar_root, '.stamp')
    cstamp = os.path.join(classes, '.aar-classes.stamp')
    listing = os.path.join(aar_root, 'classes-files.txt')
    if os.path.exists(stamp) and open(stamp).read() == key and os.path.exists(cstamp) and open(cstamp).read() == key:
        # drop what the compilers wrote last time (kotlinc and javac rebuild it all), keep the library classes,
        # so classes of deleted or newly left-out sources do not linger
        keep = set(open(listing).read().split('\n'))
        n = 0
        for dirpath, _, files in os.walk(classes):
            for f in files:
                rel = os.path.relpath(os.path.join(dirpath, f), classes).replace(os.sep, '/')
                if rel not in keep and rel != '.aar-classes.stamp':
                    os.remove(os.path.join(dirpath, f))
                    n += 1
        log(f"AARs: {len(aars)} unchanged (cached in target/aar); {n} compiled files removed from target/classes")
        return
    t0 = time.time()
    shutil.rmtree(aar_root, ignore_errors=True)
    shutil.rmtree(classes, ignore_errors=True)  # stale library and app classes; the compilers run after this
    os.makedirs(aar_root)
    os.makedirs(classes)
    njars = 0
    for i, a in enumerate(aars):
        d = os.path.join(aar_root, aar_dirname(i, a))
        with zipfile.ZipFile(a) as z:
            z.extractall(d)
        jars = [os.path.join(d, 'classes.jar')] if os.path.exists(os.path.join(d, 'classes.jar')) else []
        libs = os.path.join(d, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for j in jars:
            # keep META-INF/*.kotlin_module (Kotlin top-level functions); drop manifest and signatures
            with zipfile.ZipFile(j) as z:
                z.extractall(classes, [n for n in z.namelist() if not SKIP_ENTRY.match(n)])
            njars += 1
    log(f"AARs: unpacked {len(aars)} AARs, {njars} jars -> {os.path.relpath(classes)} ({time.time() - t0:.1f}s)")
    fixres.fix_all(aar_root, target)
    files = []
    for dirpath, _, fs in os.walk(classes):
        files += [os.path.relpath(os.path.join(dirpath, f), classes).replace(os.sep, '/') for f in fs]
    open(listing, 'w').write('\n'.join(sorted(files)))
    open(stamp, 'w').write(key)
    open(cstamp, 'w').write(key)


# ---------------------------------------------------------------- 4. assets
def merge_assets(root, target, aar_dirs):
    out = os.path.join(target, 'merged-assets')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    n = 0
    # the app's own assets win, then libraries in flat-list order (first one wins)
    for src in [os.path.join(root, 'src', 'main', 'assets')] + [os.path.join(d, 'assets') for d in aar_dirs]:
        if not os.path.isdir(src):
            continue
        for dirpath, _, files in os.walk(src):
            for f in files:
                rel = os.path.relpath(os.path.join(dirpath, f), src)
                o = os.path.join(out, rel)
                if os.path.exists(o):
                    continue
                os.makedirs(os.path.dirname(o), exist_ok=True)
                shutil.copyfile(os.path.join(dirpath, f), o)
                n += 1
    log(f"assets: {n} files -> target/merged-assets")
    return out


# ---------------------------------------------------------------- 5. aapt
def run_aapt(root, target, framework, aar_dirs, manifest, assets):
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    ids_dir = fixres.write_id_file(root, target, aar_dirs)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-S', os.path.join(root, 'src', 'main', 'res')]
    for d in aar_dirs:
        if os.path.isdir(os.path.join(d, 'res')):
            cmd += ['-S', os.path.join(d, 'res')]
    cmd += ['-S', ids_dir, '-A', assets, '-I', framework, '-J', gen,
            '-F', os.path.join(target, 'resources.ap_')]
    t0 = time.time()
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    out = [l for l in r.stdout.splitlines()
           if 'has no default translation' not in l and 'nothing matches overlay file' not in l
           and not l.startswith('    (skipping') and l.strip()]
    if out:
        print('\n'.join(out), flush=True)
    if r.returncode != 0:
        open(os.path.join(target, 'aapt-command.txt'), 'w').write(' '.join(cmd) + '\n')
        sys.exit(f"aapt failed (rc={r.returncode}); command in target/aapt-command.txt")
    log(f"aapt: {sum(1 for d in aar_dirs if os.path.isdir(os.path.join(d, 'res')))} library res dirs, "
        f"R.java + target/resources.ap_ ({time.time() - t0:.1f}s)")
    return gen


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--target', required=True)
    ap.add_argument('--aar-list', required=True)
    ap.add_argument('--classes', required=True)
    ap.add_argument('--test-classes', required=True)
    ap.add_argument('--framework', required=True)
    ap.add_argument('--android-all', required=True, help='android-all jar (API 35 ids of re-inserted attrs)')
    a = ap.parse_args()
    root = os.getcwd()
    target = os.path.abspath(a.target)
    t0 = time.time()
    if not shutil.which('aapt') or not os.path.exists(a.framework):
        sys.exit("aapt or the framework-res.apk is missing: apt-get install -y aapt android-framework-res")
    fw = fixres.framework_names(a.framework, target)
    copy_sources(root, target)
    shutil.rmtree(os.path.abspath(a.test_classes), ignore_errors=True)  # stale test classes (kotlinc never deletes)

    txt = open(a.aar_list).read().strip()
    aars = [p for p in txt.split(os.pathsep) if p] if txt else []
    unpack_aars(aars, target, os.path.abspath(a.classes))
    aar_dirs = [os.path.join(target, 'aar', aar_dirname(i, p)) for i, p in enumerate(aars)]

    manifest = manifest_merge.merge(os.path.join(root, 'src', 'main', 'AndroidManifest.xml'), aar_dirs,
                                    os.path.join(target, 'merged', 'AndroidManifest.xml'),
                                    fw, APP_PACKAGE)
    assets = merge_assets(root, target, aar_dirs)
    gen = run_aapt(root, target, a.framework, aar_dirs, manifest, assets)
    genr.reinsert_dropped_attrs(gen, APP_PACKAGE, os.path.join(target, 'aar', 'dropped-attrs.txt'), a.android_all, target)
    genr.write_library_rs(gen, APP_PACKAGE, aar_dirs)
    log(f"done in {time.time() - t0:.1f}s")


if __name__ == '__main__':
    main()
