#!/usr/bin/env python3
"""Writes the compiler's <includes> in pom.xml from build/sources.txt (one source path a line)."""
import os, re
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
paths = [l.strip() for l in open(os.path.join(base, 'build', 'sources.txt')) if l.strip()]
rel = ['**/R.java'] + sorted(set(re.sub(r'^(src/main/java|stubs)/', '', p) for p in paths))
block = '\n'.join('                        <include>%s</include>' % p for p in rel)
pom = open(os.path.join(base, 'pom.xml')).read()
pom = re.sub(r'(<includes>\n).*?(\n\s*</includes>)', lambda m: m.group(1) + block + m.group(2), pom, flags=re.S)
open(os.path.join(base, 'pom.xml'), 'w').write(pom)
