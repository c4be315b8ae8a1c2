#!/usr/bin/env bash
# Starts the app under Robolectric (README): bash build/start.sh [route]
# Builds, then runs src/test/java/com/raldanor/musicplayer/AppLauncher.kt: MainActivity through its real onCreate
# (the Application first), a PNG of the first screen in target/screen.png, and the route and texts it shows.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -DownProcess.skip=true -Droute="${1:-}"
