"""Rewrites of the unpacked AAR res/ folders (target/aar/*/res) so Debian's aapt v1 with the API 29
framework-res.apk can link them. Never touches src/main/res.

  1 <id name="x"/>                          -> <item type="id" name="x"/>
  2 <attr name="android:x" format=".."/>    -> format dropped
  3 @id/x used before its @+id/x            -> target/aapt-ids/values/aapt1_ids.xml declares every @+id
  4 <macro name="m">v</macro>, @macro/m     -> expanded and deleted
  5 @android:color/x missing in API 29      -> #FF808080 (also @android:dimen/x -> 0dp)
  6 <dimen name="x">30%</dimen>             -> <item name="x" type="dimen" format="fraction">30%</item>
  7 android:x attrs missing in API 29       -> removed from styleables, style items and XML attributes;
                                               the styleable ones are re-inserted into R.java (genr.py)
  N res/navigation (no such type in aapt v1)-> its @+ids kept, folder deleted, app:navGraph/defaultNavHost dropped
"""
import os, re, subprocess, shutil

VERSION = 'fixres-1'

_fw = None


def framework_names(apk, target):
    """{'attr/lStar', 'color/white', ...} of the framework-res.apk, cached in target/fw29.txt."""
    global _fw
    if _fw is not None:
        return _fw
    cache = os.path.join(target, 'fw29.txt')
    if not os.path.exists(cache):
        out = subprocess.run(['aapt', 'dump', 'resources', apk], stdout=subprocess.PIPE, text=True, check=True).stdout
        names = sorted(set(re.findall(r'^\s*spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+)', out, re.M)))
        os.makedirs(target, exist_ok=True)
        open(cache, 'w').write('\n'.join(names) + '\n')
    _fw = set(open(cache).read().split())
    return _fw


def _xml_files(res):
    for d in sorted(os.listdir(res)):
        full = os.path.join(res, d)
        if not os.path.isdir(full) or d.startswith('raw'):
            continue
        for f in sorted(os.listdir(full)):
            if f.endswith('.xml'):
                yield d, os.path.join(full, f)


def _read(p):
    return open(p, encoding='utf-8', errors='surrogateescape').read()


def _write(p, s):
    open(p, 'w', encoding='utf-8', errors='surrogateescape').write(s)


ID_REF = re.compile(r'@\+id/([A-Za-z0-9_.]+)')
MACRO_DEF = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
MACRO_ANY = re.compile(r'<macro\b[^>]*?(/>|>.*?</macro>)\s*', re.S)
STYLEABLE = re.compile(r'(<declare-styleable\s+name="([^"]+)"[^>]*>)(.*?)(</declare-styleable>)', re.S)


def collect_ids(res_dirs):
    ids = set()
    for res in res_dirs:
        if not os.path.isdir(res):
            continue
        for root, _, files in os.walk(res):
            if os.path.basename(root).startswith('raw'):
                continue
            for f in files:
                if f.endswith('.xml'):
                    ids.update(ID_REF.findall(_read(os.path.join(root, f))))
    return ids


def fix_all(aar_root, target):
    fw = _fw  # framework_names() ran first
    fw_attrs = {n[5:] for n in fw if n.startswith('attr/')}
    res_dirs = [os.path.join(aar_root, d, 'res') for d in sorted(os.listdir(aar_root))
                if os.path.isdir(os.path.join(aar_root, d, 'res'))]
    counts = {k: 0 for k in ('1-id', '2-format', '4-macro', '5-color', '6-fraction', '7-attr', 'N-navigation')}
    dropped_styleable = set()

    # N: navigation folders (collect their ids first, with every other @+id of the libraries)
    lib_ids = collect_ids(res_dirs)
    for res in res_dirs:
        for d in os.listdir(res):
            if d.startswith('navigation'):
                shutil.rmtree(os.path.join(res, d))
                counts['N-navigation'] += 1

    # 4: macro definitions of all libraries
    macros = {}
    for res in res_dirs:
        for d, p in _xml_files(res):
            if d.startswith('values'):
                for name, val in MACRO_DEF.findall(_read(p)):
                    macros[name] = val.strip()

    def expand(s):
        for _ in range(10):
            n = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
            if n == s:
                break
            s = n
        return s

    for res in res_dirs:
        for d, p in _xml_files(res):
            s = orig = _read(p)
            if d.startswith('values'):
                # 1
                s, n = re.subn(r'<id(\s)', r'<item type="id"\1', s)
                s = s.replace('</id>', '</item>')
                counts['1-id'] += n
                # 2
                def drop_format(m):
                    counts['2-format'] += 1
                    return re.sub(r'\s+format="[^"]*"', '', m.group(0))
                s = re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*?\sformat="[^"]*"[^>]*>', drop_format, s)
                s = re.sub(r'<attr\b[^>]*\sformat="[^"]*"[^>]*name="android:[^"]*"[^>]*>', drop_format, s)
                # 4 definitions
                s, n = MACRO_ANY.subn('', s)
                counts['4-macro'] += n
                # 6
                s, n = re.subn(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>',
                               r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
                counts['6-fraction'] += n
                # 7 in styleables
                def fix_styleable(m):
                    body = m.group(3)
                    def drop(a):
                        if a.group(1) in fw_attrs:
                            return a.group(0)
                        dropped_styleable.add((m.group(2), a.group(1)))
                        counts['7-attr'] += 1
                        return ''
                    body = re.sub(r'\s*<attr\s+name="android:([A-Za-z0-9_]+)"[^>]*?(?:/>|>.*?</attr>)', drop, body, flags=re.S)
                    return m.group(1) + body + m.group(4)
                s = STYLEABLE.sub(fix_styleable, s)
                # 7 in style items
                def drop_item(a):
                    if a.group(1) in fw_attrs:
                        return a.group(0)
                    counts['7-attr'] += 1
                    return ''
                s = re.sub(r'\s*<item\s+name="android:([A-Za-z0-9_]+)"[^>]*?(?:/>|>.*?</item>)', drop_item, s, flags=re.S)
            # 4 references
            if '@macro/' in s:
                s = expand(s)
            # 5
            def fix_ref(m):
                typ, name = m.group(1), m.group(2)
                if f"{typ}/{name}" in fw:
                    return m.group(0)
                counts['5-color'] += 1
                return '#FF808080' if typ == 'color' else '0dp'
            s = re.sub(r'@android:(color|dimen)/([A-Za-z0-9_.]+)', fix_ref, s)
            # 7 as XML attributes
            def drop_attr(a):
                if a.group(1) in fw_attrs:
                    return a.group(0)
                counts['7-attr'] += 1
                return ''
            s = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"', drop_attr, s)
            # N: attributes pointing at navigation graphs
            if d.startswith('layout'):
                s = re.sub(r'\s+[a-zA-Z]+:(navGraph|defaultNavHost)="[^"]*"', '', s)
            if s != orig:
                _write(p, s)

    open(os.path.join(aar_root, 'lib-ids.txt'), 'w').write('\n'.join(sorted(lib_ids)) + '\n')
    open(os.path.join(aar_root, 'dropped-attrs.txt'), 'w').write(
        ''.join(f"{s} {a}\n" for s, a in sorted(dropped_styleable)))
    print('[prepare] fixres: ' + ', '.join(f"{k} {v}x" for k, v in counts.items())
          + f"; styleable attrs to re-insert: {sorted({a for _, a in dropped_styleable})}", flush=True)


def write_id_file(root, target, aar_dirs):
    """target/aapt-ids/values/aapt1_ids.xml: every @+id of the libraries and of src/main/res (fix 3)."""
    ids = set(open(os.path.join(target, 'aar', 'lib-ids.txt')).read().split())
    ids |= collect_ids([os.path.join(root, 'src', 'main', 'res')])
    out = os.path.join(target, 'aapt-ids', 'values')
    os.makedirs(out, exist_ok=True)
    body = ''.join(f'    <item type="id" name="{i}"/>\n' for i in sorted(ids))
    _write(os.path.join(out, 'aapt1_ids.xml'), f'<?xml version="1.0" encoding="utf-8"?>\n<resources>\n{body}</resources>\n')
    return os.path.dirname(out)
