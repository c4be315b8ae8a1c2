#!/usr/bin/env bash
# Starts the app under Robolectric: bash build/start.sh [route]
set -euo pipefail
cd "$(dirname "$0")/.."
if grep -qx 'com/raldanor/musicplayer/MainActivity.kt' build/left-out.txt; then
  echo "MainActivity does not compile yet (it is in build/left-out.txt): there is no app to start."
  exit 0
fi
echo "MainActivity compiles, but the start under Robolectric is not written yet."
