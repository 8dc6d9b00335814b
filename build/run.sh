#!/usr/bin/env bash
# Serves stubs/server on localhost:8089 (Global.baseUrl's default) with the content server
# stand-in, and runs the app in its host, Robolectric: Start1 from its launcher intent, on to
# home and its menu (StartTest, HomeMenuTest).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
java -cp target/classes contentserver.ContentServer 8089 stubs/server &
server=$!
trap 'kill $server' EXIT
mvn -q -B surefire:test -Dtest='StartTest,HomeMenuTest'
