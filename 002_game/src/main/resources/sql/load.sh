#!/bin/bash
# Creates the game database `game` and the design-data database `game_data` on the local
# MariaDB, with the user game (password game) on localhost, and loads game.sql and game_data.sql.
# Both databases are dropped and made anew on every run.
# Runs as root through `mariadb -uroot` (unix socket); another account is given in the env:
# DB_USER, and the client's own MYSQL_PWD (password) and MYSQL_HOST.
set -euo pipefail
cd "$(dirname "$0")"
sql() { mariadb -u"${DB_USER:-root}" "$@"; }

sql <<'EOF'
DROP DATABASE IF EXISTS `game`;
DROP DATABASE IF EXISTS `game_data`;
CREATE DATABASE `game` CHARACTER SET utf8mb4;
CREATE DATABASE `game_data` CHARACTER SET utf8mb4;
DROP USER IF EXISTS 'game'@'localhost';
CREATE USER 'game'@'localhost' IDENTIFIED BY 'game';
GRANT ALL PRIVILEGES ON `game`.* TO 'game'@'localhost';
GRANT ALL PRIVILEGES ON `game_data`.* TO 'game'@'localhost';
EOF
sql game < game.sql
sql game_data < game_data.sql
echo "loaded: game $(sql -N game -e 'show tables' | wc -l) tables, game_data $(sql -N game_data -e 'show tables' | wc -l) tables"
