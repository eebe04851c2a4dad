#!/usr/bin/env bash
set -euo pipefail
POM=$(realpath "${1:-pom.xml}"); REPO=${2:-${MAVEN_REPO_LOCAL:-$HOME/.m2/repository}}
MVN=(mvn -B -q -Dmaven.repo.local="$REPO"); DEP=org.apache.maven.plugins:maven-dependency-plugin:3.8.1
work=$(mktemp -d); trap 'rm -rf "$work"' EXIT; mkdir -p "$work/empty"
for round in 1 2 3 4 5 6; do
  rm -f "$work/tree.txt"; ok=1   # tree = collection only: fetches POMs, no artifact files
  "${MVN[@]}" -f "$POM" $DEP:tree -DoutputFile="$work/tree.txt" >"$work/log" 2>&1 || ok=0
  patched=$(grep -rl --include='*.pom' '<type>aar</type>' "$REPO" 2>/dev/null || true)
  [ -n "$patched" ] && echo "$patched" | xargs sed -i 's#<type>aar</type>##'
  [ -n "$patched" ] && continue          # tree may be stale / may have failed on a clash: collect again
  [ $ok = 1 ] || { cat "$work/log"; exit 1; }
  todo=()                                # winners: g:a:type[:classifier]:version:scope
  while IFS=: read -r g a t v; do pom=$REPO/${g//.//}/$a/$v/$a-$v.pom
    [ -f "$pom" ] && grep -q '<packaging>aar</packaging>' "$pom" && [ ! -f "${pom%.pom}.jar" ] && todo+=("$g:$a:$v")
  done < <(sed -E 's/^[-|+\\ ]*//' "$work/tree.txt" | tail -n +2 | awk -F: '{print $1":"$2":"$3":"$(NF-1)}' | sort -u)
  [ ${#todo[@]} -eq 0 ] && { echo "aar2jar: up to date (round $round)"; exit 0; }
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>aars</artifactId><version>0</version><dependencies>'
    for c in "${todo[@]}"; do IFS=: read -r g a v <<<"$c"
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done; echo '</dependencies></project>'; } > "$work/pom.xml"
  "${MVN[@]}" -f "$work/pom.xml" $DEP:resolve >"$work/log" 2>&1 || { cat "$work/log"; exit 1; }  # all .aar in one run
  for c in "${todo[@]}"; do IFS=: read -r g a v <<<"$c"; base=$REPO/${g//.//}/$a/$v/$a-$v
    [ -f "$base.aar" ] || { echo "aar2jar: $base.aar was not fetched" >&2; exit 1; }
    rm -rf "$work/x"; mkdir "$work/x"
    unzip -q -o "$base.aar" classes.jar 'libs/*.jar' -d "$work/x" 2>/dev/null || true
    if [ -d "$work/x/libs" ]; then      # emoji2 1.3.0 ships libs/repackaged.jar: merge it in
      mkdir "$work/x/m"; for j in "$work/x/classes.jar" "$work/x"/libs/*.jar; do unzip -q -o "$j" -d "$work/x/m"; done
      rm -f "$work/x/m/META-INF/MANIFEST.MF"; (cd "$work/x/m" && jar cf "$base.jar" .)
    elif [ -s "$work/x/classes.jar" ]; then mv "$work/x/classes.jar" "$base.jar"
    else (cd "$work/empty" && jar cf "$base.jar" .); fi   # KMP roots: empty jar, not Central's metadata jar
    echo "aar2jar: $c"; done
done; echo "aar2jar: still changing after 6 rounds" >&2; exit 1
