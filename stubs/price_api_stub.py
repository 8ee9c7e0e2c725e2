#!/usr/bin/env python3
"""Stand-in for the Nomics v1 price API, written for this project (the real service can't be had).

A small HTTP server (stdlib only) on 127.0.0.1 that answers the three calls the app makes, each
computed from the data file and the request:
  GET /currencies/ticker  ids, interval, convert, per-page, page: crypto tickers ranked by market cap
  GET /exchange-rates     USD rate of each fiat currency
  GET /currencies         ids, attributes: coin metadata (description and links)
Data file (default price_api_data.json beside this script): "cryptos" (id, name, USD price, supplies,
all-time high and its age in days, age of the price in seconds, and per interval [past price,
volume in the interval, volume in the interval before]), "fiat_per_usd" (units per US dollar) and
"metadata" (for some coins only). Timestamps are yyyy-MM-dd'T'HH:mm:ss'Z', counted back from now.

    python3 stubs/price_api_stub.py [port] [data.json]      (port 8080 by default)
"""
import json
import os
import sys
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

INTERVALS = ["1h", "1d", "7d", "30d", "365d", "ytd"]
LINKS = ["description", "website_url", "blog_url", "discord_url", "facebook_url", "github_url",
         "medium_url", "reddit_url", "telegram_url", "twitter_url", "whitepaper_url", "youtube_url"]


def stamp(seconds_ago=0):
    return (datetime.now(timezone.utc) - timedelta(seconds=seconds_ago)).strftime("%Y-%m-%dT%H:%M:%SZ")


def num(x):
    return format(x, ".10g")


def pick(coins, query):
    ids = query.get("ids")
    return [c for c in coins if ids is None or c["id"] in ids.split(",")]


def ticker(data, query):
    per_unit = data["fiat_per_usd"][query.get("convert", "USD")]
    intervals = query.get("interval", ",".join(INTERVALS)).split(",")
    per_page, page = int(query.get("per-page", 100)), int(query.get("page", 1))
    coins = sorted(data["cryptos"], key=lambda c: c["price"] * c["circulating_supply"], reverse=True)
    rows = []
    for rank, c in enumerate(coins, 1):
        price, supply = c["price"], c["circulating_supply"]
        row = {"id": c["id"], "currency": c["id"], "symbol": c["id"], "name": c["name"], "logo_url": "",
               "price": num(price * per_unit), "price_timestamp": stamp(c["price_age_s"]),
               "circulating_supply": num(supply), "market_cap": num(price * supply * per_unit),
               "rank": str(rank), "high": num(c["high"] * per_unit),
               "high_timestamp": stamp(c["high_days_ago"] * 86400)}
        if c["max_supply"]:
            row["max_supply"] = num(c["max_supply"])
        for name in intervals:
            if name in c["history"]:
                past, volume, volume_before = c["history"][name]
                row[name] = {"price_change": num((price - past) * per_unit),
                             "price_change_pct": num((price - past) / past),
                             "volume": num(volume * per_unit),
                             "volume_change": num((volume - volume_before) * per_unit),
                             "volume_change_pct": num((volume - volume_before) / volume_before),
                             "market_cap_change": num((price - past) * supply * per_unit),
                             "market_cap_change_pct": num((price - past) / past)}
        rows.append(row)
    return pick(rows, query)[(page - 1) * per_page:page * per_page]


def exchange_rates(data, query):
    return [{"currency": code, "rate": num(1 / per_usd), "timestamp": stamp()}
            for code, per_usd in data["fiat_per_usd"].items()]


def currencies(data, query):
    rows = []
    for c in pick(data["cryptos"], query):
        row = {"id": c["id"], "original_symbol": c["id"], "name": c["name"], "logo_url": ""}
        meta = data["metadata"].get(c["id"], {})
        row.update({key: meta.get(key, "") for key in LINKS})
        attributes = query.get("attributes")
        rows.append({k: v for k, v in row.items() if attributes is None or k in attributes.split(",")})
    return rows


ROUTES = {"/currencies/ticker": ticker, "/exchange-rates": exchange_rates, "/currencies": currencies}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[-1] for k, v in parse_qs(url.query).items()}
        route = ROUTES.get(url.path.rstrip("/"))
        try:
            status, body = (200, route(self.server.data, query)) if route else (404, {"error": "no such path"})
        except (KeyError, ValueError) as e:
            status, body = 400, {"error": "bad parameter: %s" % e}
        payload = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "price_api_data.json")
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    with open(path) as f:
        server.data = json.load(f)
    print("price API stand-in on http://127.0.0.1:%d/ serving %s" % (port, path), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
