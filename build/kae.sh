#!/bin/sh
# Builds the relocated Kotlin Android Extensions plugin jar once (see build/kae/pom.xml).
set -e
mkdir -p "$1/kae"; T="$(cd "$1" && pwd)"
[ -f "$T/kae/kae-relocated.jar" ] && exit 0
mvn -q -B -f "$(dirname "$0")/kae/pom.xml" package -Dout="$T/kae"
