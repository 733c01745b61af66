#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources) before kotlinc and javac.

1. src/main/java and stubs/ less build/not-compiled.txt -> target/src-subset (only what changed is rewritten)
2. each AAR in target/aar-files: classes.jar and libs/*.jar into target/classes, res kept aside (the old support libraries: classes only)
3. the resources rewritten for Debian's aapt 1 (API 29 framework-res.apk), then aapt makes the R classes
   of the app's packages and target/resources.ap_ for Robolectric; each library's R from its R.txt
4. the kotlinx.android.synthetic view properties from the layouts that the Kotlin files import
5. target/test-classes/com/android/tools/test_config.properties for Robolectric
Usage: android_prep.py BASEDIR TARGET FRAMEWORK_RES APP_PACKAGE EXTRA_PACKAGES(:-separated)
"""
import fnmatch, hashlib, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

base, target, framework, app_pkg, extra = sys.argv[1:6]
extra_pkgs = [p for p in extra.split(':') if p]
src_roots = [os.path.join(base, 'src/main/java'), os.path.join(base, 'stubs')]
res_dir, manifest = os.path.join(base, 'src/main/res'), os.path.join(base, 'src/main/AndroidManifest.xml')
assets = os.path.join(base, 'src/main/assets')
subset, work = os.path.join(target, 'src-subset'), os.path.join(target, 'aar')
classes = os.path.join(target, 'classes')
ANDROID = '{http://schemas.android.com/apk/res/android}'


def read(p):
    with open(p, encoding='utf-8') as f:
        return f.read()


def write_if_changed(p, text):
    if os.path.exists(p) and read(p) == text:
        return
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, 'w', encoding='utf-8') as f:
        f.write(text)


# ---- 1. source subset -------------------------------------------------------------------------------
def excludes():
    p = os.path.join(base, 'build/not-compiled.txt')
    pats = []
    if os.path.exists(p):
        for line in read(p).splitlines():
            line = line.split('#', 1)[0].strip()
            if line:
                pats.append(line)
    return pats


def excluded(rel, pats):
    def match(p):
        return rel.startswith(p) if p.endswith('/') else fnmatch.fnmatch(rel, p)
    return any(match(p) for p in pats if not p.startswith('!')) and not any(match(p[1:]) for p in pats if p.startswith('!'))


pats = excludes()
wanted = {}
for root in src_roots:
    for d, _, files in os.walk(root):
        for f in files:
            if f.endswith(('.java', '.kt')):
                full = os.path.join(d, f)
                rel = os.path.relpath(full, root)
                if rel.startswith('server/') and root == src_roots[1]:
                    continue  # the stand-in servers are test sources (pom: build-helper)
                if root != src_roots[0] or not excluded(rel, pats):
                    wanted[rel] = read(full)

# ---- 2. AARs --------------------------------------------------------------------------------------------
aar_files = os.path.join(target, 'aar-files')
libs = []  # (name, dir, package)
for f in sorted(os.listdir(aar_files)) if os.path.isdir(aar_files) else []:
    if not f.endswith('.aar'):
        continue
    d = os.path.join(work, f[:-4])
    if not os.path.exists(os.path.join(d, '.done')):
        shutil.rmtree(d, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(aar_files, f)) as z:
            z.extractall(d)
        for jar in [os.path.join(d, 'classes.jar')] + [os.path.join(d, 'libs', j) for j in
                                                         (os.listdir(os.path.join(d, 'libs')) if os.path.isdir(os.path.join(d, 'libs')) else [])]:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for n in z.namelist():
                        if n.endswith('.class') or n.endswith('.kotlin_module'):
                            z.extract(n, classes)
        open(os.path.join(d, '.done'), 'w').close()
    m = re.search(r'package="([^"]+)"', read(os.path.join(d, 'AndroidManifest.xml')))
    if not f.startswith('com.android.support.'):  # classes only: for swipelayout, not moved to AndroidX; AndroidX has their resources
        libs.append((f[:-4], d, m.group(1) if m else None))

# ---- 3. resources for aapt 1 ----------------------------------------------------------------------------
fw_attrs_file = os.path.join(work, 'framework-attrs.txt')
if not os.path.exists(fw_attrs_file):
    dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
    os.makedirs(work, exist_ok=True)
    write_if_changed(fw_attrs_file, '\n'.join(sorted(set(re.findall(r'spec resource 0x\w+ android:attr/(\w+):', dump)))))
fw_attrs = set(read(fw_attrs_file).split())

res_sources = [('app', res_dir)] + [(n, os.path.join(d, 'res')) for n, d, _ in libs if os.path.isdir(os.path.join(d, 'res'))]
macros = {}
for _, rd in res_sources:
    for folder in os.listdir(rd) if os.path.isdir(rd) else []:
        if folder.startswith('values'):
            for f in os.listdir(os.path.join(rd, folder)):
                for name, val in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', read(os.path.join(rd, folder, f))):
                    macros[name] = val
compat_attrs = set()


def too_new(folder):
    m = re.search(r'-v(\d+)$', folder)
    return m is not None and int(m.group(1)) > 29


def fix_values(text):
    root = ET.fromstring(text)
    for el in list(root):
        if el.tag == 'macro':
            root.remove(el)
        elif el.tag == 'id':
            el.tag = 'item'
            el.set('type', 'id')
            el.text = None
        elif el.tag == 'dimen' and (el.text or '').strip().endswith('%'):
            el.tag = 'item'
            el.set('type', 'dimen')
            el.set('format', 'fraction')
        elif el.tag == 'declare-styleable':
            seen = set()
            for a in list(el):
                name = a.get('name', '')
                if name in seen:
                    el.remove(a)
                    continue
                seen.add(name)
                if name.startswith('android:'):
                    if name[8:] in fw_attrs:
                        for k in list(a.attrib):
                            if k != 'name':
                                del a.attrib[k]
                        for c in list(a):
                            a.remove(c)
                    else:
                        a.set('name', 'android_' + name[8:])
                        compat_attrs.add('android_' + name[8:])
                        for k in list(a.attrib):
                            if k != 'name':
                                del a.attrib[k]
                        for c in list(a):
                            a.remove(c)
        elif el.tag == 'style':
            for it in list(el):
                n = it.get('name', '')
                if n.startswith('android:') and n[8:] not in fw_attrs:
                    el.remove(it)
    return ET.tostring(root, encoding='unicode')


def drop_unknown_attrs(text):
    return re.sub(r'\sandroid:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in fw_attrs else '', text)


def rewrite_res(src, dst):
    if os.path.exists(dst + '.compat') and src != res_dir:
        return read(dst + '.compat').split()
    compat_attrs.clear()
    shutil.rmtree(dst, ignore_errors=True)
    os.makedirs(dst)
    for folder in sorted(os.listdir(src)):
        if too_new(folder):
            continue
        for f in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, f), os.path.join(dst, folder, f)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copyfile(s, d)
                continue
            text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], read(s))
            if folder.startswith('values'):
                text = fix_values(text)
            else:
                text = drop_unknown_attrs(text.replace('"@id/', '"@+id/'))
            write_if_changed(d, text)
    write_if_changed(dst + '.compat', '\n'.join(sorted(compat_attrs)))
    return list(compat_attrs)


aapt_dirs, all_compat = [], set()
for name, rd in res_sources:
    dst = os.path.join(work, name if name != 'app' else 'app-res', 'res-aapt1')
    all_compat.update(rewrite_res(rd, dst))
    aapt_dirs.append(dst)
compat = os.path.join(work, 'aapt1-compat', 'res', 'values', 'attrs.xml')
write_if_changed(compat, '<resources>\n' + ''.join(
    f'  <attr name="{a}" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n' for a in sorted(all_compat))
                 + '</resources>\n')
aapt_dirs.append(os.path.dirname(os.path.dirname(compat)))

gen, symbols = os.path.join(target, 'gen-r'), os.path.join(target, 'symbols')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
os.makedirs(symbols, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', framework, '-J', gen,
       '-F', os.path.join(target, 'resources.ap_'), '--output-text-symbols', symbols]
for d in aapt_dirs:
    cmd += ['-S', d]
if os.path.isdir(assets):
    cmd += ['-A', assets]
if extra_pkgs:
    cmd += ['--extra-packages', ':'.join(extra_pkgs)]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.exit('aapt failed:\n' + r.stderr)
for d, _, files in os.walk(gen):
    for f in files:
        wanted[os.path.relpath(os.path.join(d, f), gen)] = read(os.path.join(d, f))

merged, merged_arrays = {}, {}
for line in read(os.path.join(symbols, 'R.txt')).splitlines():
    parts = line.split(' ', 3)
    if parts[0] == 'int[]':
        merged_arrays[parts[2]] = parts[3]
    else:
        merged[(parts[1], parts[2])] = parts[3]
lib_fields, lib_r = {}, {}
for _, d, pkg in libs:
    rtxt = os.path.join(d, 'R.txt')
    if pkg and pkg not in extra_pkgs + [app_pkg] and os.path.exists(rtxt):
        for line in read(rtxt).splitlines():
            parts = line.split(' ', 3)
            if len(parts) == 4:
                lib_fields.setdefault(pkg, {}).setdefault(parts[1], set()).add((parts[0], parts[2]))
for pkg, types in lib_fields.items():
    out = [f'package {pkg};\n\npublic final class R {{']
    for t in sorted(types):
        out.append(f'  public static final class {t} {{')
        for kind, name in sorted(types[t], key=lambda x: x[1]):
            if kind == 'int[]':
                out.append(f'    public static int[] {name} = {{ {merged_arrays.get(name, "}")[1:].strip().rstrip("}").strip()} }};')
            else:
                out.append(f'    public static int {name} = {merged.get((t, name), "0")};')
        out.append('  }')
    out.append('}\n')
    lib_r[pkg.replace('.', '/') + '/R.java'] = '\n'.join(out)
lib_r_src = os.path.join(target, 'lib-r')
stamp = os.path.join(lib_r_src, 'stamp')
digest = hashlib.md5(repr(sorted(lib_r.items())).encode()).hexdigest()
if not os.path.exists(stamp) or read(stamp) != digest:  # library R classes go straight to target/classes
    shutil.rmtree(lib_r_src, ignore_errors=True)
    for rel, text in lib_r.items():
        write_if_changed(os.path.join(lib_r_src, rel), text)
    r = subprocess.run(['javac', '-nowarn', '-d', classes] + [os.path.join(lib_r_src, rel) for rel in lib_r],
                       capture_output=True, text=True)
    if r.returncode:
        sys.exit('javac of the library R classes failed:\n' + r.stderr)
    write_if_changed(stamp, digest)

# ---- 4. synthetic view properties ------------------------------------------------------------------------
def layout_ids(layout):
    found = {}
    for folder in os.listdir(res_dir) if os.path.isdir(res_dir) else []:
        p = os.path.join(res_dir, folder, layout + '.xml')
        if folder.startswith('layout') and os.path.exists(p):
            for el in ET.parse(p).iter():
                vid = el.get(ANDROID + 'id', '')
                if not vid.startswith('@+id/') and not vid.startswith('@id/') or el.tag in ('fragment', 'merge'):
                    continue
                tag = el.tag
                if tag == 'include':
                    tag = 'android.view.View'
                elif '.' not in tag:
                    pkg = 'android.view.' if tag in ('View', 'ViewGroup', 'ViewStub', 'SurfaceView', 'TextureView') else \
                        'android.webkit.' if tag == 'WebView' else 'android.widget.'
                    tag = pkg + tag
                name = vid.split('/', 1)[1]
                found[name] = tag if found.get(name, tag) == tag else 'android.view.View'
    return found


synth = set()
for rel, text in list(wanted.items()):
    if rel.endswith('.kt'):
        synth.update(re.findall(r'import kotlinx\.android\.synthetic\.main\.(\w+)(\.view)?\.\*', text))
helper = 'kotlinx.android.synthetic.SyntheticFind.byId'
for layout, view in synth:
    ids = layout_ids(layout)
    receivers = ['android.view.View'] if view else ['android.app.Activity', 'androidx.fragment.app.Fragment',
                                                     'android.app.Dialog', 'kotlinx.android.extensions.LayoutContainer']
    pkg = f'kotlinx.android.synthetic.main.{layout}' + ('.view' if view else '')
    lines = [f'package {pkg}\n', f'import {app_pkg}.R\n']
    for name, tag in sorted(ids.items()):
        for rcv in receivers:
            lines.append(f'val {rcv}.`{name}` get() = {helper}<{tag}>(this, R.id.{name})')
    wanted[pkg.replace('.', '/') + f'/{layout}.kt'] = '\n'.join(lines) + '\n'
wanted['kotlinx/android/synthetic/SyntheticFind.java'] = '''package kotlinx.android.synthetic;

import android.view.View;

/** Finds the views behind the generated kotlinx.android.synthetic properties, with platform types as the plugin gave. */
public final class SyntheticFind {
  public static <T extends View> T byId(android.app.Activity a, int id) { return a.findViewById(id); }
  public static <T extends View> T byId(android.app.Dialog d, int id) { return d.findViewById(id); }
  public static <T extends View> T byId(View v, int id) { return v.findViewById(id); }
  public static <T extends View> T byId(androidx.fragment.app.Fragment f, int id) {
    return f.getView() == null ? null : f.getView().<T>findViewById(id);
  }
  public static <T extends View> T byId(kotlinx.android.extensions.LayoutContainer c, int id) {
    return c.getContainerView() == null ? null : c.getContainerView().<T>findViewById(id);
  }
}
'''

for rel, text in wanted.items():
    write_if_changed(os.path.join(subset, rel), text)
for d, _, files in os.walk(subset, topdown=False):
    for f in files:
        if os.path.relpath(os.path.join(d, f), subset) not in wanted:
            os.remove(os.path.join(d, f))
    if not os.listdir(d):
        os.rmdir(d)

# ---- 5. Robolectric's build-system settings --------------------------------------------------------------
write_if_changed(os.path.join(target, 'test-classes/com/android/tools/test_config.properties'),
                 f'android_merged_manifest={manifest}\nandroid_merged_resources={res_dir}\n'
                 f'android_merged_assets={assets}\nandroid_resource_apk={os.path.join(target, "resources.ap_")}\n'
                 f'android_custom_package={app_pkg}\n')

first = subprocess.run(['git', '-C', base, 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()
if first:
    listed = subprocess.run(['git', '-C', base, 'ls-tree', '-r', '--name-only', first[-1], 'src/main/java'],
                            capture_output=True, text=True).stdout.split()
    n = sum(1 for p in listed if os.path.relpath(p, 'src/main/java') in wanted)
    print(f'compiled: {n} of the first commit\'s {len(listed)} source files')
