#!/usr/bin/env bash
# The start: builds the app and plays the hosts from a file of JSON lines under Robolectric (README, "The start").
# Shows what happened and the errors (stack frames and Robolectric's own notes left out).
set -euo pipefail
file=$(realpath "${1:?usage: ./start.sh steps.jsonl}")
cd "$(dirname "$0")"
mvn -q -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.file="$file" 2>&1 \
  | grep -v -E $'^\\s+at |^\\s+\\.\\.\\. [0-9]+ more|^\\[Robolectric\\] WARN|Matching wrappers: |^Invalid ID 0x|^System.logW: A resource was acquired|Explicit termination method|^$|^\x1b\\[0m'
