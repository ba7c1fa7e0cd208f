/*
 * ViewModel holding LiveData for a task request. index starts at -1, and subscribe overwrites it
 * with the response code of any result, whether it succeeded or failed. running starts false, and
 * nothing in this class changes it.
 */
package squiggly

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import apotropaion.Endpoints

import argonautic.ResultCallback

import undid.ApiClient
import undid.ResultEntity

class TaskViewModel : ViewModel() {
    val index = MutableLiveData<Int>().apply {
        value = -1
    }
    private val running = MutableLiveData<Boolean>().apply {
        value = false
    }

    fun subscribe() {
        ApiClient.getInstance().request(Endpoints.task(), HashMap<String, Any>(), grumble.TaskInfo::class.java, object :
            ResultCallback<grumble.TaskInfo> {
            override fun onResult(task: ResultEntity<grumble.TaskInfo>) {
                index.value = task.code
            }
        })
    }


}
