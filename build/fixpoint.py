#!/usr/bin/env python3
"""Dev-time: in a copy of the project, find the largest set of src/main/java files that compile,
by excluding each file that has a compile error until none remain. usage: fixpoint.py COPYDIR [rounds]
Starts from COPYDIR/build/not-built.txt's comment header + a candidate list in COPYDIR/candidates.txt
(files to try to build; all others stay excluded)."""
import os, re, subprocess, sys
d = sys.argv[1]; rounds = int(sys.argv[2]) if len(sys.argv) > 2 else 30
src = os.path.join(d, 'src/main/java')
allf = sorted(os.path.relpath(os.path.join(r, f), src) for r, _, fs in os.walk(src) for f in fs if f.endswith(('.kt', '.java')))
cand = set(l.strip() for l in open(os.path.join(d, 'candidates.txt')) if l.strip() and not l.startswith('#'))
pat = re.compile(r'built-src/([^\s:\[]+\.(?:kt|java))')
for i in range(rounds):
    excl = [f for f in allf if f not in cand]
    open(os.path.join(d, 'build/not-built.txt'), 'w').write('\n'.join(excl) + '\n')
    r = subprocess.run(['mvn', '-o', '-B', 'compile', '-Dmaven.compiler.maxerrs=100000'], cwd=d, capture_output=True, text=True)
    out = r.stdout + r.stderr
    open(os.path.join(d, f'round{i}.log'), 'w').write(out)
    bad = set(m.group(1) for line in out.splitlines() if '[ERROR]' in line or 'error:' in line for m in [pat.search(line)] if m)
    print(f'round {i}: candidates {len(cand)}, failing {len(bad)}, rc {r.returncode}', flush=True)
    if r.returncode == 0: break
    if not bad:
        print('failure without file errors; see log'); break
    cand -= bad
open(os.path.join(d, 'built.txt'), 'w').write('\n'.join(sorted(cand)) + '\n')
