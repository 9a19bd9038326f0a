#!/usr/bin/env python3
"""Find the set of main java files that compile together (iterating javac until none of them has errors).
Usage: python3 .ci/closedset.py [--write-pom] (after mvn generate-sources, so that R exists); prints the
excluded files and with --write-pom rewrites the exclusion list in pom.xml. Run from the project root."""
import os, re, subprocess, sys, glob, tempfile
M2 = os.path.expanduser("~/.m2/repository")
CP = ":".join([
 f"{M2}/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar",
 f"{M2}/org/apache/httpcomponents/httpclient/4.5.14/httpclient-4.5.14.jar",
 f"{M2}/org/apache/httpcomponents/httpcore/4.4.16/httpcore-4.4.16.jar",
 f"{M2}/commons-logging/commons-logging/1.2/commons-logging-1.2.jar",
 f"{M2}/commons-codec/commons-codec/1.11/commons-codec-1.11.jar"])
root = os.getcwd()
main = sorted(glob.glob("src/main/java/**/*.java", recursive=True)) + sorted(glob.glob("stubs/**/*.java", recursive=True))
fixed = sorted(glob.glob("target/generated-sources/r/**/*.java", recursive=True))
cand = set(main)
out = tempfile.mkdtemp()
# drop the files javac rejects until the rest compiles
while True:
    with open(out + "/jargs", "w") as f:
        f.write("\n".join(sorted(cand) + fixed))
    r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8", "-proc:none", "-d", out + "/cls", "-cp", CP, "@" + out + "/jargs"], capture_output=True, text=True, cwd=root)
    bad = set(m.group(1) for m in re.finditer(r"^(\S+\.java):\d+: error", r.stdout + r.stderr, re.M)) & cand
    print(f"javac: {len(cand)} files, {len(bad)} with errors, rc={r.returncode}", file=sys.stderr)
    if r.returncode == 0: break
    if not bad:
        print((r.stdout + r.stderr)[-3000:], file=sys.stderr); sys.exit(1)
    cand -= bad
excl = sorted(set(main) - cand)
for e in excl: print(e)
if "--write-pom" in sys.argv:
    pom = open("pom.xml").read()
    lines = "".join(f"            <exclude>{e.split('/', 3)[3] if e.startswith('src/') else e.split('/', 1)[1]}</exclude>\n" for e in excl)
    pom = re.sub(r"(<excludes>\n)(.*?)(\s*</excludes>)", lambda m: m.group(1) + lines.rstrip("\n") + m.group(3), pom, flags=re.S)
    open("pom.xml", "w").write(pom)
