#!/usr/bin/env python3
"""Refreshes build/excluded.txt, run from the project root: compiles (mvn -o -q compile); every file that
fails is appended to build/excluded.txt with its first compiler error; repeats until the build passes. With
--fresh it first empties the list (keeps its header), so every file that now compiles comes back in. The full
compiler output of the last round is in target/last.log. Prints the files that came in or went out."""
import re, subprocess, sys, os
EX = 'build/excluded.txt'
def load():
    s = {}
    for line in open(EX):
        if line.startswith('src'):
            s[line.split()[0]] = line.rstrip('\n')
    return s
before = set(load())
if '--fresh' in sys.argv:
    head = [l for l in open(EX) if l.startswith('#')]
    open(EX, 'w').write(''.join(head))
for rnd in range(40):
    r = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], capture_output=True, text=True)
    out = re.sub(r"\x1b\[[0-9;]*m", "", r.stdout + r.stderr)
    os.makedirs('target', exist_ok=True)
    open('target/last.log', 'w').write(out)
    if r.returncode == 0:
        print('BUILD OK'); break
    errs = {}
    lines = out.splitlines()
    for i, l in enumerate(lines):
        m = re.match(r'\[ERROR\] \S*/target/app-src/(\S+\.kt): \((\d+), \d+\) (.*)', l)
        if m:
            errs.setdefault(m.group(1), m.group(3)); continue
        m = re.match(r'\[ERROR\] \S*/target/app-src/(\S+\.java):\[(\d+),\d+\] (.*)', l)
        if m:
            msg = m.group(3)
            if i + 1 < len(lines) and 'symbol:' in lines[i + 1]:
                msg += ' ' + lines[i + 1].split('symbol:', 1)[1].strip()
            errs.setdefault(m.group(1), msg)
    if not errs:
        print(out[-4000:]); sys.exit(1)
    s = load()
    with open(EX, 'a') as f:
        for p, msg in sorted(errs.items()):
            key = 'src/main/java/' + p
            if key not in s:
                f.write('%s  # %s\n' % (key, re.sub(r'\s+', ' ', msg)[:140]))
    print('round', rnd, 'excluded', len(errs), 'total', len(load()), flush=True)
after = set(load())
print('came in:', ' '.join(sorted(before - after)) or '-')
print('went out:', ' '.join(sorted(after - before)) or '-')
print('excluded now:', len(after))
