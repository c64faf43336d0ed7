package app.login;

import androidx.lifecycle.k1_2;
import androidx.lifecycle.l1_2;
import androidx.lifecycle.n0_2;
import androidx.lifecycle.o0_2;

import purchases.DispatchFunction;

import app.data.PostRepository;

/**
 * ViewModel holding a request stream and the result derived from it.
 */
public final class AccountViewModel extends l1_2 {

    public final PostRepository repository;
    public final o0_2 requests = new o0_2();
    public final n0_2 result;

    public AccountViewModel(PostRepository repository) {
        this.repository = repository;

        // FieldMapper kind 0 expects a ReadStateHolder, so the stage before it must produce one.
        result = k1_2.c(k1_2.b(requests, new DispatchFunction(this, 3)), new FieldMapper(0));
    }
}
