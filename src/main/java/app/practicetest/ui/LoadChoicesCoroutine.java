/*
 * Coroutine body, started from ChoicesCollector, that takes the repository's question source off
 * the view model's mediator and adds it back. The new observer is a CallbackObserver wrapping
 * PracticeTestCallbacks of kind 1. The body has no suspension point, so a single invokeSuspend
 * call runs it to the end.
 */
package app.practicetest.ui;

import app.lifecycle.ActionEvent;

import almelin.CallbackObserver;

import app.question.bookmark.QuestionRepository;

import app.question.source.QuestionDataSource;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// Re-subscribes the view model's mediator to the repository's question data
public final class LoadChoicesCoroutine extends SuspendLambda implements Function2 {

    public final PracticeTestViewModel viewModel;
    public LoadChoicesCoroutine(PracticeTestViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadChoicesCoroutine(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each call creates a fresh instance bound to the given continuation. The scope argument
        // itself is not kept.
        LoadChoicesCoroutine coroutine = (LoadChoicesCoroutine) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failed Result, before any other work.
        ResultKt.throwOnFailure(obj);
        PracticeTestViewModel viewModelRef = viewModel;
        QuestionRepository repository = viewModelRef.repository;
        viewModelRef.mediator.removeSource((ActionEvent) ((QuestionDataSource) repository.dataSource).questions);
        ActionEvent liveData = (ActionEvent) ((QuestionDataSource) repository.dataSource).questions;
        PracticeTestCallbacks callbacks = new PracticeTestCallbacks(viewModelRef, 1);
        // The 2 given to CallbackObserver and the 1 given to PracticeTestCallbacks select
        // behaviour inside those classes.
        viewModelRef.mediator.addSource(liveData, new CallbackObserver(2, callbacks));
        return Unit.INSTANCE;
    }
}
