#!/usr/bin/env python3
"""Flat dependency lock for Gradle-published Android POMs that Maven cannot follow.
Usage: tools/aar-lock.py g:a:v ... > lock.txt   (prints g:a:v:type, highest version of each artifact wins)"""
import sys, re, urllib.request, xml.etree.ElementTree as ET
REPO = 'https://repo.maven.apache.org/maven2/'
NS = '{http://maven.apache.org/POM/4.0.0}'
cache = {}
def pom(g, a, v):
    k = (g, a, v)
    if k not in cache:
        url = f"{REPO}{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
        try: cache[k] = ET.fromstring(urllib.request.urlopen(url, timeout=60).read())
        except Exception as e: cache[k] = None; print(f"missing {url}: {e}", file=sys.stderr)
    return cache[k]
def key(v):
    return [int(p) if p.isdigit() else p for p in re.split(r'[.-]', v)]
def newer(x, y):
    try: return key(x) > key(y)
    except TypeError: return x > y
def deps(g, a, v):
    root = pom(g, a, v)
    if root is None: return None, []
    props = {f'project.version': v, 'version': v}
    for p in root.findall(f'{NS}properties/*'):
        props[p.tag.replace(NS, '')] = (p.text or '').strip()
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s or '')
    pack = sub(root.findtext(f'{NS}packaging') or 'jar')
    out = []
    for d in root.findall(f'{NS}dependencies/{NS}dependency'):
        if d.findtext(f'{NS}scope', 'compile') not in ('compile', 'runtime') or d.findtext(f'{NS}optional') == 'true':
            continue
        dv = sub(d.findtext(f'{NS}version')).strip('[]()').split(',')[0]
        out.append((sub(d.findtext(f'{NS}groupId')), sub(d.findtext(f'{NS}artifactId')), dv))
    return pack, out
best, types, todo = {}, {}, [tuple(x.split(':')) for x in sys.argv[1:]]
roots = set(todo)
while todo:
    g, a, v = todo.pop()
    if g.startswith("com.android.support") and (g, a, v) not in roots:
        print(f"skipped {g}:{a}:{v}", file=sys.stderr); continue
    if (g, a) in best and not newer(v, best[(g, a)]):
        continue
    best[(g, a)] = v
    types[(g, a)], ds = deps(g, a, v)
    todo.extend(ds)
for (g, a), v in sorted(best.items()):
    if types[(g, a)] is None: print(f"MISSING {g}:{a}:{v}", file=sys.stderr)
    print(f"{g}:{a}:{v}:{'aar' if types[(g, a)] == 'aar' else 'jar'}")
