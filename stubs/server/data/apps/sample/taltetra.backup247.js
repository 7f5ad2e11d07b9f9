{
  "banner": ["FACEBOOK", "ADMOB", "AMAZON", "STARTAPP", "FYBER", "TALTETRA"],
  "interstitial": ["FACEBOOK", "ADMOB", "AMAZON", "FYBER", "STARTAPP", "TALTETRA"],
  "native": ["ADMOB", "STARTAPP", "TALTETRA"],
  "videoReward": ["UNITY", "FYBER", "VUNGLE", "ADMOB", "FACEBOOK", "STARTAPP", "TALTETRA"],
  "action": {"status": true, "value": 1},
  "time": {"status": true, "value": 0}
}
