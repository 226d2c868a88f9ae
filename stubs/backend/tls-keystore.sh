#!/bin/bash
# Makes the TLS key store of the backend stand-in: a self-signed certificate for every host name that stubs/hosts
# points at this machine. The backend serves HTTPS with it, and every JVM that runs the app trusts it
# (-Djavax.net.ssl.trustStore, surefire's argLine). Run by maven-antrun-plugin as: tls-keystore.sh <keytool>
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/backend-tls.p12
if [ -f "$out" ]; then exit 0; fi
mkdir -p target
san=$(awk '$1 == "127.0.0.1" { for (i = 2; i <= NF; i++) printf "%sdns:%s", (i > 2 ? "," : ""), $i }' stubs/hosts)
"$1" -genkeypair -keystore "$out" -storetype PKCS12 -storepass changeit -alias backend -keyalg RSA -keysize 2048 \
  -validity 3650 -dname CN=backend-host.example -ext "SAN=$san"
