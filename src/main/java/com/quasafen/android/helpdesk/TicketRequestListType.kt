package com.quasafen.android.helpdesk

import com.google.gson.reflect.TypeToken
import com.quasafen.android.net.SubmitTicketRequest

/**
 * Type of the saved ticket request list, used to deserialize it from the preferences.
 */
internal class TicketRequestListType : TypeToken<List<SubmitTicketRequest>>()
