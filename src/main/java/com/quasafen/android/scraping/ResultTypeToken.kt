package com.quasafen.android.scraping

import com.google.gson.reflect.TypeToken

// Type of a JS state object read as a map
class ResultTypeToken : TypeToken<Map<String, Any>>()
