"""R classes after aapt:

reinsert_dropped_attrs: fixres.py removed framework attrs that API 29 lacks (android:lStar) from
  library styleables. AAR code still reads e.g. R.styleable.ColorStateListItem_android_lStar, so the
  attr goes back into the generated app R.java with its id from android-all (android.R$attr, API 35);
  the array is re-sorted and the indices recomputed, as aapt would have written them.

write_library_rs: one trimmed R.java per library package (AARs with an R.txt): only the symbols of
  that library's R.txt, with the values of the app R (everything is merged into one package, 0x7f).
"""
import os, re, subprocess, zipfile

FIELD = re.compile(r'public static final int (\w+)\s*=\s*(-?0x[0-9a-fA-F]+|-?\d+);')
ARRAY = re.compile(r'public static final int\[\] (\w+)\s*=\s*\{([^}]*)\};', re.S)
CLASS = re.compile(r'public static final class (\w+) \{')


def _android_attr_ids(android_all, target, names):
    cache = os.path.join(target, 'android-attrs.txt')
    ids = {}
    if os.path.exists(cache):
        ids = dict(l.split() for l in open(cache) if l.strip())
    if not all(n in ids for n in names):
        out = subprocess.run(['javap', '-constants', '-cp', android_all, 'android.R$attr'],
                             stdout=subprocess.PIPE, text=True, check=True).stdout
        ids = {m.group(1): m.group(2) for m in re.finditer(r'public static final int (\w+) = (-?\d+);', out)}
        open(cache, 'w').write(''.join(f"{k} {v}\n" for k, v in sorted(ids.items())))
    missing = [n for n in names if n not in ids]
    if missing:
        raise SystemExit(f"android-all has no android.R.attr {missing}")
    return {n: int(ids[n]) for n in names}


def reinsert_dropped_attrs(gen, app_pkg, dropped_file, android_all, target):
    pairs = [l.split() for l in open(dropped_file) if l.strip()] if os.path.exists(dropped_file) else []
    if not pairs:
        return
    ids = _android_attr_ids(android_all, target, sorted({a for _, a in pairs}))
    rj = os.path.join(gen, *app_pkg.split('.'), 'R.java')
    src = open(rj).read()
    start = src.index('public static final class styleable {')
    head, body = src[:start], src[start:]
    arrays = {m.group(1) for m in ARRAY.finditer(body)}
    done = 0
    for styleable, attr in pairs:
        m = re.search(r'public static final int\[\] ' + styleable + r'\s*=\s*\{([^}]*)\};', body)
        if not m:
            continue  # the styleable is not in the app (no library declares it any more)
        old = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
        # index constants of this styleable (not of a longer styleable name sharing the prefix)
        consts = {}
        for c in re.finditer(r'public static final int (' + styleable + r'_\w+)\s*=\s*(\d+);', body):
            owner = max((s for s in arrays if c.group(1).startswith(s + '_')), key=len)
            if owner == styleable:
                consts[c.group(1)] = old[int(c.group(2))]
        new_name = f"{styleable}_android_{attr}"
        if new_name in consts:
            continue
        consts[new_name] = ids[attr]
        order = sorted(set(consts.values()))
        arr = 'public static final int[] ' + styleable + ' = {\n            ' + \
              ', '.join(f"0x{v:08x}" for v in order) + '\n        };'
        body = body[:m.start()] + arr + f'\n        public static final int {new_name} = {order.index(ids[attr])};' + body[m.end():]
        for name, v in consts.items():
            if name != new_name:
                body = re.sub(r'(public static final int ' + name + r'\s*=\s*)\d+;', lambda x: x.group(1) + str(order.index(v)) + ';', body)
        done += 1
    open(rj, 'w').write(head + body)
    print(f"[prepare] R.java: re-inserted {done} framework attrs into styleables ({', '.join(sorted({a for _, a in pairs}))})", flush=True)


def _parse_r(path):
    src = open(path).read()
    classes = {}
    pos = [(m.start(), m.group(1)) for m in CLASS.finditer(src)] + [(len(src), None)]
    for (s, name), (e, _) in zip(pos, pos[1:]):
        part = src[s:e]
        vals = {m.group(1): m.group(2) for m in FIELD.finditer(part)}
        vals.update({m.group(1): '{' + ' '.join(m.group(2).split()) + '}' for m in ARRAY.finditer(part)})
        classes[name] = vals
    return classes


def write_library_rs(gen, app_pkg, aar_dirs):
    app = _parse_r(os.path.join(gen, *app_pkg.split('.'), 'R.java'))
    per_pkg = {}
    for d in aar_dirs:
        rtxt, mf = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
        if not os.path.exists(rtxt) or not os.path.exists(mf):
            continue
        m = re.search(r'package="([^"]+)"', open(mf, encoding='utf-8', errors='replace').read())
        if not m or m.group(1) == app_pkg:
            continue
        syms = per_pkg.setdefault(m.group(1), {})
        for line in open(rtxt):
            p = line.split()
            if len(p) >= 3:
                syms.setdefault(p[1], set()).add(p[2])
    missing, nfiles, size = [], 0, 0
    for pkg, syms in sorted(per_pkg.items()):
        out = [f"/* Generated by build/genr.py: the symbols of this library, with the ids of {app_pkg}.R */\n",
               f"package {pkg};\n\npublic final class R {{\n    private R() {{}}\n"]
        for typ in sorted(syms):
            vals = app.get(typ, {})
            lines = []
            for name in sorted(syms[typ]):
                v = vals.get(name)
                if v is None:
                    missing.append(f"{pkg}:{typ}/{name}")
                    continue
                kind = 'int[]' if v.startswith('{') else 'int'
                lines.append(f"        public static final {kind} {name} = {v};\n")
            if lines:
                out.append(f"    public static final class {typ} {{\n        private {typ}() {{}}\n{''.join(lines)}    }}\n")
        out.append("}\n")
        path = os.path.join(gen, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        text = ''.join(out)
        open(path, 'w').write(text)
        nfiles += 1
        size += len(text)
    print(f"[prepare] genr: {nfiles} library R classes ({size // 1024} KB); {len(missing)} R.txt symbols not in the app R"
          + (f" (e.g. {', '.join(missing[:6])})" if missing else ''), flush=True)
