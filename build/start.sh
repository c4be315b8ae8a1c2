#!/usr/bin/env bash
# Starts the app under Robolectric (README): bash build/start.sh [route] [songs folder]
# Builds, then runs src/test/java/com/raldanor/musicplayer/AppLauncher.kt: MainActivity through its real onCreate
# (the Application first), a PNG of the first screen in target/screen.png, and the route and texts it shows.
# The songs folder's audio files are put on the device's storage (its Music folder) before MainActivity starts.
set -euo pipefail
cd "$(dirname "$0")/.."
songs="${2:-}"
if [ -n "$songs" ]; then songs="$(cd "$songs" && pwd)"; fi
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -DownProcess.skip=true -Droute="${1:-}" -Dsongs="$songs"
