package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import argonautic.ResultCallback;

import ashram.CreditInfo;
import ashram.PlayInfo;

import bridevel.TrialCreditManager;

import undid.ResultEntity;

/**
 * The results of free-time credits and of reward requests, from TrialCreditManager. Each result source is
 * listened to only while the screen observing it is active, so a result reaches the screen that asked for it
 * and not one waiting in the back stack.
 */
public class VMCredit extends ViewModel {

    private final LiveData<ResultEntity<CreditInfo>> creditResult = new MutableLiveData<ResultEntity<CreditInfo>>() {
        private final ResultCallback<CreditInfo> listener = this::setValue;

        @Override
        protected void onActive() {
            TrialCreditManager.getInstance().addCreditListener(listener);
        }

        @Override
        protected void onInactive() {
            TrialCreditManager.getInstance().removeCreditListener(listener);
        }
    };

    private final LiveData<ResultEntity<PlayInfo>> rewardResult = new MutableLiveData<ResultEntity<PlayInfo>>() {
        private final ResultCallback<PlayInfo> listener = this::setValue;

        @Override
        protected void onActive() {
            TrialCreditManager.getInstance().addPlayListener(listener);
        }

        @Override
        protected void onInactive() {
            TrialCreditManager.getInstance().removePlayListener(listener);
        }
    };

    public LiveData<ResultEntity<CreditInfo>> getCreditResult() {
        return creditResult;
    }

    public LiveData<ResultEntity<PlayInfo>> getRewardResult() {
        return rewardResult;
    }
}
