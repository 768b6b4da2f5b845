#!/usr/bin/env python3
"""Dev-time: mirror build/not-built.txt into README.md: the 'not yet joined' part grouped by folder,
the 'left out' part (after the line '# Left out') with each file's reason (the text after ' # ')."""
import collections, re
groups, left = collections.OrderedDict(), []
in_left = False
for raw in open('build/not-built.txt'):
    if raw.startswith('# Left out'):
        in_left = True
        continue
    path, _, reason = raw.partition(' # ')
    path = path.split('#')[0].strip()
    if not path:
        continue
    if in_left:
        left.append(f"- `{path}`: {reason.strip()}")
    else:
        d, _, f = path.rpartition('/')
        groups.setdefault(d or '.', []).append(f)
joined = '\n'.join(f"- `{d}/`: {', '.join(fs)}" for d, fs in sorted(groups.items()))
s = open('README.md').read()
s = re.sub(r'<!-- not-built:start -->.*<!-- not-built:end -->',
           '<!-- not-built:start -->\n' + joined + '\n<!-- not-built:end -->', s, flags=re.S)
s = re.sub(r'(### Left out\n\n).*?(\Z|\n## )', lambda m: m.group(1) + ('\n'.join(left) or 'None yet.') + '\n' + (m.group(2) if m.group(2) != '' else ''), s, flags=re.S)
open('README.md', 'w').write(s)
