"""A small manifest merger: src/main/AndroidManifest.xml + every AAR's AndroidManifest.xml
-> target/merged/AndroidManifest.xml (used by aapt -M and by Robolectric's android_merged_manifest).

- copies <uses-permission>, <uses-permission-sdk-23>, <permission> and the <application> children
  (activity, service, receiver, provider, meta-data, uses-library, ...) of the libraries;
- elements with the same tag and android:name are united: missing attributes and children are added
  (so ComponentDiscoveryService / InitializationProvider collect every library's <meta-data>);
- ${applicationId} -> the app package; relative class names of library components get the library
  package; tools:* attributes and android: attributes unknown to API 29 are dropped; elements marked
  tools:node="remove"/"removeAll" are skipped. <queries>, <uses-sdk>, <uses-feature> are not copied.
"""
import os, re, xml.etree.ElementTree as ET

A = 'http://schemas.android.com/apk/res/android'
T = 'http://schemas.android.com/tools'
ET.register_namespace('android', A)
ET.register_namespace('tools', T)
NAME = f'{{{A}}}name'
COMPONENTS = {'activity', 'activity-alias', 'service', 'receiver', 'provider', 'application'}
ROOT_COPY = ('uses-permission', 'uses-permission-sdk-23', 'permission')


def _key(e):
    return (e.tag, e.get(NAME))


def _clean(e, pkg, app_pkg, fw_attrs, warn):
    """Returns False if the element is to be dropped."""
    if e.get(f'{{{T}}}node') in ('remove', 'removeAll'):
        return False
    for k in list(e.attrib):
        v = e.attrib[k]
        if k.startswith(f'{{{T}}}'):
            del e.attrib[k]
            continue
        if k.startswith(f'{{{A}}}') and k[len(A) + 2:] not in fw_attrs:
            del e.attrib[k]
            continue
        v = v.replace('${applicationId}', app_pkg)
        if '${' in v:
            warn.add(f"{pkg}: <{e.tag} {k.split('}')[-1]}=\"{v}\"> has a placeholder: dropped")
            del e.attrib[k]
            continue
        if k in (NAME, f'{{{A}}}targetActivity') and e.tag in COMPONENTS | {'activity-alias'}:
            if v.startswith('.'):
                v = pkg + v
            elif '.' not in v:
                v = pkg + '.' + v
        e.attrib[k] = v
    for c in list(e):
        if not _clean(c, pkg, app_pkg, fw_attrs, warn):
            e.remove(c)
    return True


def _unite(dst, src):
    for k, v in src.attrib.items():
        dst.attrib.setdefault(k, v)
    have = {}
    for c in dst:
        have.setdefault(_key(c), []).append(c)
    for c in src:
        k = _key(c)
        if k[1] is not None and k in have:
            _unite(have[k][0], c)
        elif k[1] is None and any(ET.tostring(x) == ET.tostring(c) for x in have.get(k, [])):
            continue
        else:
            dst.append(c)
            have.setdefault(k, []).append(c)


def merge(app_manifest, aar_dirs, out, fw_names, app_pkg):
    fw_attrs = {n[5:] for n in fw_names if n.startswith('attr/')}
    tree = ET.parse(app_manifest)
    root = tree.getroot()
    appl = root.find('application')
    if appl is None:
        appl = ET.SubElement(root, 'application')
    warn, nlib = set(), 0
    # the app's own tools:node="remove" elements block the same library elements
    removed = {_key(e) for e in list(root) + list(appl) if e.get(f'{{{T}}}node') in ('remove', 'removeAll')}
    _clean(root, app_pkg, app_pkg, fw_attrs, warn)
    for d in aar_dirs:
        mf = os.path.join(d, 'AndroidManifest.xml')
        if not os.path.exists(mf):
            continue
        lroot = ET.parse(mf).getroot()
        pkg = lroot.get('package') or ''
        copied = False
        for c in lroot:
            if c.tag in ROOT_COPY:
                if not _clean(c, pkg, app_pkg, fw_attrs, warn) or _key(c) in removed:
                    continue
                if not any(_key(x) == _key(c) for x in root.findall(c.tag)):
                    # keep permissions before <application>
                    root.insert(list(root).index(appl), c)
                    copied = True
            elif c.tag == 'application':
                for cc in c:
                    if not _clean(cc, pkg, app_pkg, fw_attrs, warn) or _key(cc) in removed:
                        continue
                    ex = [x for x in appl if _key(x) == _key(cc)] if cc.get(NAME) else []
                    if ex:
                        _unite(ex[0], cc)
                    else:
                        appl.append(cc)
                    copied = True
        nlib += copied
    for w in sorted(warn):
        print(f"[prepare] manifest: {w}")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    ET.indent(tree, '    ')
    tree.write(out, encoding='utf-8', xml_declaration=True)
    n = sum(1 for c in appl if c.tag in COMPONENTS)
    print(f"[prepare] manifest: {nlib} libraries merged, {n} components, "
          f"{len(appl.findall('meta-data'))} application meta-data -> target/merged/AndroidManifest.xml", flush=True)
    return out
