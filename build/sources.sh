#!/bin/sh
# Links every source file of src/main/java that build/not-built.txt does not name into
# target/src, the source root of both compilers.
set -e
T="$1"; B="$(dirname "$0")"
rm -rf "$T/src"; mkdir -p "$T/src"
ROOT="$(pwd)"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./#src/main/java/#' | sort) > "$T/all-sources.txt"
grep -v '^#' "$B/not-built.txt" | grep -v '^$' | sort > "$T/not-built.sorted"
comm -23 "$T/all-sources.txt" "$T/not-built.sorted" | while read -r f; do
  rel="${f#src/main/java/}"; mkdir -p "$T/src/$(dirname "$rel")"; ln -s "$ROOT/$f" "$T/src/$rel"
done
