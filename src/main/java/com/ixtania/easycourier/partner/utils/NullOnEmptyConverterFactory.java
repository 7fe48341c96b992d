/*
 * Retrofit converter factory that decorates another: responses of zero length become null, while
 * every other response and all request bodies go to the wrapped factory's converters.
 */
package com.ixtania.easycourier.partner.utils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Wraps a converter factory so that an empty response body gives null instead of a parse error.
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {
    private final Converter.Factory delegate;

    public NullOnEmptyConverterFactory(Converter.Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The delegate converter is looked up once per type here, not once per response, so each
        // call only checks the length.
        final Converter<ResponseBody, ?> converter = delegate.responseBodyConverter(type, annotations, retrofit);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // contentLength() is -1 when the length is unknown, as with chunked answers, so
                // those still go to the delegate even if they turn out empty.
                return body.contentLength() == 0 ? null : converter.convert(body);
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
