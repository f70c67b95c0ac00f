#!/usr/bin/env python3
"""Writes src/main/res/values/ids.xml and public.xml: every resource defined under src/main/res is
pinned to the number R.java gives it (aapt honours the pins). Run after adding a resource, naming menudrawer's res dir; it fails
when R.java lacks a defined resource (add it to R.java with a free number of its type)."""
import os, re, sys
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(root, 'src/main/res')
rjava = open(os.path.join(root, 'src/main/java/com/f2c/changjiw/R.java'), encoding='utf-8').read()
R = {}
for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
    if m.group(1) != 'styleable':
        R[m.group(1)] = dict(re.findall(r'int (\w+)=(-?\d+);', m.group(2)))
def scan(res):
  defined, ids = set(), set()
  for d in sorted(os.listdir(res)):
      typ = d.split('-')[0]
      for f in sorted(os.listdir(os.path.join(res, d))):
          text = open(os.path.join(res, d, f), encoding='utf-8', errors='ignore').read()
          if typ == 'values':
              if f in ('public.xml', 'ids.xml'):
                  continue
              for tag, name in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|attr|integer|bool|plurals|item type="id")\s+name="([^"]+)"', text):
                  t = {'string-array': 'array', 'integer-array': 'array', 'item type="id"': 'id'}.get(tag, tag)
                  defined.add((t, name))
              defined.update(('id', n) for n in re.findall(r'<enum\s+name="(\w+)"', text))
          else:
              defined.add((typ, f.split('.')[0]))
          ids.update(re.findall(r'@\+id/(\w+)', text))
  return defined, ids
defined, ids = scan(res)
ids -= {n for t, n in defined if t == 'id'}
for extra in sys.argv[1:]:  # library res dirs (menudrawer): pinned where R.java has them
    d2, i2 = scan(extra)
    pins = {(t, n) for t, n in d2 | {('id', i) for i in i2} if n.replace('.', '_') in R.get(t, {})}
    defined |= pins - {('id', i) for i in ids}
missing = sorted((t, n) for t, n in defined | {('id', i) for i in ids} if n.replace('.', '_') not in R.get(t, {}))
if missing:
    sys.exit('not in R.java: ' + ', '.join('%s/%s' % m for m in missing))
with open(os.path.join(res, 'values/ids.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    out.writelines('    <item type="id" name="%s"/>\n' % i for i in sorted(ids))
    out.write('</resources>\n')
with open(os.path.join(res, 'values/public.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for t, n in sorted(defined | {('id', i) for i in ids}):
        out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, int(R[t][n.replace('.', '_')])))
    out.write('</resources>\n')
