#!/usr/bin/env bash
# Starts the app: serves the sample data site in stubs/site on this machine, points the app's
# requests at it (the RxHttp stand-in's rxhttp.base setting), launches MainActivity under
# Robolectric (src/test/java/com/talvelia/dram/StartApp.kt) and prints what its screens show.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8765}
python3 -m http.server "$port" --bind 127.0.0.1 --directory stubs/site >/dev/null 2>&1 &
trap 'kill $!' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Drxhttp.base=http://127.0.0.1:$port 2>&1 |
  sed 's/\x1b\[[0-9;]*m//g' | grep -v -e '^$' -e 'Robolectric\]' -e 'Invalid ID' -e SLF4J
