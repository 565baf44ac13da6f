local tpn = require "plugin.tpnleadbolt"
tpn.init("12345", print)
tpn.cacheInterstitial()
tpn.showInterstitial()
