/*
 * Wraps whichever Retrofit converter would otherwise read a response body, so that an empty body
 * yields null instead of reaching that converter.
 */
package com.quasafen.android.util

import java.io.IOException
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class NullSafeConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type?,
        annotations: Array<Annotation>?,
        retrofit: Retrofit?,
    ): Converter<ResponseBody, *> {
        // Passing this factory as the one to skip makes Retrofit return the next matching
        // converter rather than this wrapper again.
        val delegate = retrofit!!.nextResponseBodyConverter<Any>(this, type!!, annotations!!)
        return NullSafeConverter<Any, Any>(delegate)
    }

    internal class NullSafeConverter<F, T>(private val delegate: Converter<ResponseBody, T>) : Converter<ResponseBody, T?> {

        @Throws(IOException::class)
        override fun convert(value: ResponseBody): T? {
            return convertBody(value)
        }

        @Throws(IOException::class)
        fun convertBody(body: ResponseBody): T? {
            // Only an exact length of zero returns null; an unknown length of -1 still goes to the
            // delegate.
            if (body.contentLength() == 0L) {
                return null
            }
            return delegate.convert(body)
        }
    }
}
