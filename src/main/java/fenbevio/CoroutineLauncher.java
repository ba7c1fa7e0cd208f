/*
 * Starts Kotlin coroutines from Java in cancellable mode. Each start creates the coroutine without
 * interception, wraps it with the context's interceptor and resumes it with Unit, so it runs on
 * that dispatcher until its first suspension. If creation or dispatch throws, the failure goes to
 * the completion continuation first and is then rethrown unchecked. Variants take a receiver with
 * an optional onCancellation handler, a mask-based default form, or an already created
 * continuation.
 */
package fenbevio;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineLauncher {
   public static final <T> void startCoroutine(@NotNull Function1<? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> completion) {
      try {
         // Creates the coroutine and wraps it with the context's interceptor. It then resumes it
         // with Unit, which runs it on that dispatcher up to its first suspension.
         // onCancellation stays null.
         DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, completion)), Unit.INSTANCE, null);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   /**
    * The failure is handed to the continuation first, then rethrown. If resumeWith itself throws,
    * that exception escapes instead of e.
    */
   private static final void resumeWithException(Continuation<?> continuation, Throwable e) {
      try {
         continuation.resumeWith(ResultKt.createFailure(e));
         throw e;
      } catch (Throwable thrown) {
         // sneakyThrow never returns; the throw keyword only satisfies Java's rule that this path
         // must end.
         throw sneakyThrow(thrown);
      }
   }

   public static final <R, T> void startCoroutineWithReceiver(@NotNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, @NotNull Continuation<? super T> completion, @Nullable Function1<? super Throwable, Unit> onCancellation) {
      try {
         // onCancellation, which may be null, goes to the cancellable resume.
         DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion)), Unit.INSTANCE, onCancellation);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   // bit 4 of the mask means onCancellation falls back to its default, null
   public static void startCoroutineWithReceiverDefault(Function2 function, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object unused) {
      // With mask 4 a handler the caller passed is dropped; with mask 0 it is kept. The last
      // parameter is ignored.
      if ((mask & 4) != 0) {
         onCancellation = null;
      }

      startCoroutineWithReceiver(function, receiver, completion, onCancellation);
   }

   public static final void startContinuation(@NotNull Continuation<? super Unit> continuation, @NotNull Continuation<?> completion) {
      try {
         // The continuation already exists, so it is only intercepted, not created; any failure is
         // reported to completion.
         DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(continuation), Unit.INSTANCE, null);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   // rethrows any throwable without declaring it as checked
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
