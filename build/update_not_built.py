#!/usr/bin/env python3
"""Dev-time: rewrite build/not-built.txt from a list of files that compile (one path per line, relative to
src/main/java, e.g. the built.txt that fixpoint.py writes): every other source file goes under "Not yet joined";
the "Left out" section (path # reason) is kept as it is. Then mirrors the lists into README.md.
usage (from the project root): python3 build/update_not_built.py BUILT_LIST"""
import os, subprocess, sys
built = {l.strip() for l in open(sys.argv[1]) if l.strip() and not l.startswith('#')}
lines = open('build/not-built.txt').read().splitlines()
header = [l for l in lines[:2] if l.startswith('#')]
cut = next((i for i, l in enumerate(lines) if l.startswith('# Left out')), len(lines))
left = lines[cut:]
left_paths = {l.split('#')[0].strip() for l in left[1:]}
src = 'src/main/java'
every = sorted(os.path.relpath(os.path.join(r, f), src) for r, _, fs in os.walk(src) for f in fs if f.endswith(('.kt', '.java')))
joined = [p for p in every if p not in built and p not in left_paths]
out = header + ["# Not yet joined: files that later work brings into the build (README: 'Not built')."] + joined + left
open('build/not-built.txt', 'w').write('\n'.join(out) + '\n')
subprocess.run([sys.executable, 'build/readme_lists.py'], check=True)
print(f'{len(built)} built, {len(joined)} not yet joined, {len(left) - 1 if left else 0} left out')
