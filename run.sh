#!/usr/bin/env bash
# Starts the app as a user would: builds it, starts the stub backend (stubs/backend) on a free
# localhost port, then starts the manifest's launcher activity under Robolectric with the app's
# base URL (apiBaseUrl) pointed at that backend. What the screen it reaches shows is written to
# target/start-screen.txt (visible text) and target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q ${MVN_ARGS:-} test-compile
GSON=$(find ~/.m2/repository/com/google/code/gson/gson/2.10.1 -name 'gson-2.10.1.jar' | head -1)
java -cp "target/test-classes:$GSON" stubs.backend.StubBackend 0 > target/stub-backend.log 2>&1 &
STUB=$!
trap 'kill $STUB' EXIT
for i in $(seq 1 100); do grep -q listening target/stub-backend.log && break; sleep 0.1; done
URL=$(grep -o 'http://[^ ]*' target/stub-backend.log)
mvn -B -q ${MVN_ARGS:-} surefire:test -Dtest=AppStartTest -DapiBaseUrl="$URL"
echo "== the screen (target/start-screen.txt, target/start-screen.png):"
cat target/start-screen.txt
