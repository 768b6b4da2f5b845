#!/usr/bin/env python3
"""Dev-time: mirror build/not-built.txt's 'not yet joined' part into README.md, grouped by folder."""
import collections, re
lines = [l.split('#')[0].strip() for l in open('build/not-built.txt')]
left_out_marker = False
groups = collections.OrderedDict()
for raw in open('build/not-built.txt'):
    if raw.startswith('# Left out'): left_out_marker = True
    p = raw.split('#')[0].strip()
    if not p or left_out_marker: continue
    d, _, f = p.rpartition('/')
    groups.setdefault(d or '.', []).append(f)
body = '\n'.join(f"- `{d}/`: {', '.join(fs)}" for d, fs in sorted(groups.items()))
s = open('README.md').read()
s = re.sub(r'<!-- not-built:start -->.*<!-- not-built:end -->', '<!-- not-built:start -->\n' + body + '\n<!-- not-built:end -->', s, flags=re.S)
open('README.md', 'w').write(s)
