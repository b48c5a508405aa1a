package app.theme;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets Retrofit service methods return the app's {@link Observable}: the call is adapted by the
 * next factory (RxJava's) as an rx.Observable of the same type and then wrapped. Must be added
 * before the RxJava factory.
 */
public final class ObservableCallAdapterFactory extends CallAdapter.Factory {

    private ObservableCallAdapterFactory() {
    }

    public static ObservableCallAdapterFactory create() {
        return new ObservableCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        Type rxType = returnType instanceof ParameterizedType
                ? new RxObservableType(((ParameterizedType) returnType).getActualTypeArguments())
                : rx.Observable.class;
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, rx.Observable<Object>> rxAdapter =
                (CallAdapter<Object, rx.Observable<Object>>) retrofit.nextCallAdapter(this, rxType, annotations);
        return new CallAdapter<Object, Observable<Object>>() {
            @Override
            public Type responseType() {
                return rxAdapter.responseType();
            }

            @Override
            public Observable<Object> adapt(Call<Object> call) {
                return Observable.wrap(rxAdapter.adapt(call));
            }
        };
    }

    /** rx.Observable with the given type arguments. */
    private static final class RxObservableType implements ParameterizedType {
        private final Type[] typeArguments;

        RxObservableType(Type[] typeArguments) {
            this.typeArguments = typeArguments.clone();
        }

        @Override
        public Type[] getActualTypeArguments() {
            return typeArguments.clone();
        }

        @Override
        public Type getRawType() {
            return rx.Observable.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ParameterizedType
                    && ((ParameterizedType) other).getRawType() == rx.Observable.class
                    && ((ParameterizedType) other).getOwnerType() == null
                    && Arrays.equals(typeArguments, ((ParameterizedType) other).getActualTypeArguments());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(typeArguments) ^ rx.Observable.class.hashCode();
        }
    }
}
