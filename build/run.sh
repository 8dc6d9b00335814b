#!/usr/bin/env bash
# Starts the content server stand-in on localhost:8089 (Global.baseUrl's default) and opens the
# app in its host, Robolectric: Start1 from its launcher intent, then home and the menu.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
mkdir -p target/server
javac -d target/server stubs/contentserver/ContentServer.java
java -cp target/server contentserver.ContentServer 8089 stubs/server &
server=$!
trap 'kill $server' EXIT
mvn -q -B surefire:test -Dtest='StartTest,HomeMenuTest' -DtrimStackTrace=false
