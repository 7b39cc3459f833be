/*
 * Collects a state, a topic, a description and file attachments, and submits them as a new ticket.
 * When the view is created, it wires a two-column attachment grid, the two picker buttons, a
 * description watcher and the submit button, then requests a field dictionary from the server.
 * When that request succeeds, the "states" and "topics" lists are stored and a topic passed in
 * through newInstance is preselected. Each picker choice and each description edit re-checks
 * whether the submit button may show. Submitting either starts an upload or, with no network,
 * appends the request to a JSON list kept in preferences and closes the activity.
 */
package com.quasafen.android.helpdesk

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import com.quasafen.android.Ids
import com.quasafen.android.R
import com.quasafen.android.activity.RPActivity
import com.quasafen.android.fragment.RPDialog
import com.quasafen.android.model.ticket.KeyValueList
import com.quasafen.android.model.ticket.TicketComment
import com.quasafen.android.net.ApiRequest
import com.quasafen.android.net.FieldDictionaryRequest
import com.quasafen.android.net.RequestCallback
import com.quasafen.android.net.RequestResult
import com.quasafen.android.net.ReturnMessageDataSet
import com.quasafen.android.net.SubmitTicketRequest
import com.quasafen.android.util.NetworkUtils
import com.quasafen.android.widget.RPButton

/**
 * Builds and submits a form to create a ticket.
 */
class TicketFormFragment : AttachmentUploadFragment<SubmitTicketRequest.TicketBody, ReturnMessageDataSet>() {

    /**
     * Display text of the current choices, written back onto the picker buttons when the view is
     * created again.
     */
    private var stateName: String? = null
    private var topicName: String? = null

    /**
     * Null until the field dictionary request succeeds; while null, the topic button does nothing.
     */
    private var topics: KeyValueList? = null
    /**
     * Key of the chosen topic; a non-null value is one of the conditions for showing the submit
     * button and is sent with the request.
     */
    private var topicId: String? = null

    /**
     * Null until the field dictionary request succeeds; while null, the state button does nothing.
     */
    private var states: KeyValueList? = null
    private var stateId: String? = null

    override val layoutResId: Int
        get() = R.layout.form_attachment_item

    /**
     * Not cancelable, so leaving goes through isNavigationLocked and confirmLeave instead.
     */
    override fun isCancelable(): Boolean = false

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        return inflater.inflate(R.layout.ticket_form_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The grid has two columns and refuses vertical scrolling, so the list never scrolls on
        // its own; both divider decorations below assume this two-column layout.
        requireView().findViewById<RecyclerView>(Ids.ticketFormRecycler).layoutManager = object : GridLayoutManager(context, 2 , RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(Ids.ticketFormRecycler).adapter = attachmentsAdapter

        //Add divider for list
        val dividerVert = createVerticalDivider()
        // A divider is null when there is no context or the drawable cannot be loaded; the grid is
        // then shown without it.
        if(dividerVert != null)
            requireView().findViewById<RecyclerView>(Ids.ticketFormRecycler).addItemDecoration(dividerVert)
        val dividerHorizontal = createHorizontalDivider()
        if(dividerHorizontal != null)
            requireView().findViewById<RecyclerView>(Ids.ticketFormRecycler).addItemDecoration(dividerHorizontal)

        requireView().findViewById<TextView>(Ids.ticketFormAttachFile).setOnClickListener {
            // Attaching starts with a storage permission request; the file is picked after that.
            requestStoragePermission()
        }

        // Set the initial state button state to give instructions if no value is set. Once set click listeners and states.
        if(!stateName.isNullOrEmpty())
            requireView().findViewById<TextView>(Ids.selectStateButton).text = stateName
        requireView().findViewById<TextView>(Ids.selectStateButton).setOnClickListener {
            if (states != null) {
                // Open fragment to display list of options
                val selectItemFragment = SelectItemFragment.newInstance(R.string.ticket_form_state, states!!, stateId)

                // Set up callback for when an item is selected.
                selectItemFragment.itemSelectedListener = { itemSelected ->
                    // Make sure we're only trying to update the UI when the user is interacting with the app if the activity isn't null
                    if (!isRemoving && activity != null) {
                        // A null selection clears the id, which hides the submit button in the
                        // next step.
                        stateId = itemSelected?.key
                        stateName = itemSelected?.value
                        requireView().findViewById<TextView>(Ids.selectStateButton).text = stateName
                        updateSubmitButtonState()
                    }
                }

                // Add the fragment over the current view, which stays to take the choice
                openFragmentInContainer(selectItemFragment, true, false, RPActivity.CONTAINER_OVERLAY)
            }
        }

        // Set the initial topic button state to give instructions if no value is set. Once set click listeners and states.
        if(!topicName.isNullOrEmpty())
            requireView().findViewById<TextView>(Ids.selectTopicButton).text = topicName
        requireView().findViewById<TextView>(Ids.selectTopicButton).setOnClickListener {
            // Clicks do nothing until the field dictionary has loaded the topics.
            if (topics != null) {
                // Open fragment to display list of options
                val selectItemFragment = SelectItemFragment.newInstance(R.string.ticket_form_topic, topics!!, topicId)

                // Set up callback for when an item is selected.
                selectItemFragment.itemSelectedListener = { itemSelected ->
                    // Make sure we're only trying to update the UI when the user is interacting with the app if the activity isn't null
                    if (!isRemoving && activity != null) {
                        topicId = itemSelected?.key
                        topicName = itemSelected?.value
                        requireView().findViewById<TextView>(Ids.selectTopicButton).text = topicName
                        updateSubmitButtonState()
                    }
                }

                // Add the fragment over the current view, which stays to take the choice
                openFragmentInContainer(selectItemFragment, true, false, RPActivity.CONTAINER_OVERLAY)
            }
        }

        // Only afterTextChanged is used, so every edit re-checks the three-character rule in
        // updateSubmitButtonState.
        requireView().findViewById<EditText>(Ids.ticketDescriptionEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitButtonState()
            }
        })

        // Allow the submit button to send the request.
        requireView().findViewById<RPButton>(Ids.ticketSubmitButton).setOnClickListener {
            submitTicketRequest()
        }

        // Starts loading the states and topics as soon as the view exists.
        launchFilePicker()
        // Moves focus to a neutral view so the description field does not take focus when the form
        // opens.
        requireView().findViewById<View>(Ids.focusableView).requestFocus()
    }

    /**
     * Fetches the field dictionary for this device and token; the callback runs later, once the
     * server responds.
     */
    private fun launchFilePicker(){
        // Retrieve from server the states so the user can choose which/what ticket type to submit as well as its location.
        sendRequest(FieldDictionaryRequest(preferences.deviceId, rpApplication.requestSubwayToken()), object :
            RequestCallback<FieldDictionaryRequest.FieldDictionaryResponse> {
            override fun onRequestFinished(result: RequestResult<FieldDictionaryRequest.FieldDictionaryResponse>?) {
                // A response that arrives after the fragment is removed or the activity is gone is
                // dropped, and so is a failed response; the lists then stay null and both pickers
                // stay inert.
                if (rpActivity != null && !isRemoving && result != null) {
                    val response = result.data
                    if(response?.isSuccess == true){
                        // Entries are found by the keys "states" and "topics"; if a key is
                        // missing, that list stays null.
                        states = response.fieldDictionary?.firstOrNull { it.key == "states" }
                        topics = response.fieldDictionary?.firstOrNull { it.key == "topics" }

                        // Preselection needs the topics, so it runs only after they are stored.
                        showAttachmentLimitDialog()
                    }
                }
            }
        })
    }

    private fun showAttachmentLimitDialog(){
        // The key comes from newInstance; when it is null, nothing is preselected and the topic
        // stays free to choose.
        val ticketLocation = arguments?.getString("TOPIC_KEY_PARAM")
        if(ticketLocation != null){
            if(!isRemoving && activity != null) {
                // The key is used only if it matches an entry in the loaded topics, for example an
                // argument "x" with topics {x, y} sets topicId to "x" and shows that entry's
                // value.
                if(topics?.values?.any { it.key == ticketLocation } == true){
                    topicId = ticketLocation
                    topicName = topics?.values?.firstOrNull { it.key == ticketLocation }?.value
                    requireView().findViewById<TextView>(Ids.selectTopicButton).text = topicName
                    // The button is disabled, so the user cannot change the preselected topic.
                    requireView().findViewById<TextView>(Ids.selectTopicButton).isEnabled = false
                }
            }
        }
    }

    /**
     * Shows the submit button only when a state and a topic are selected and the description has at least three characters.
     */
    private fun updateSubmitButtonState() {
        val submitButton = requireView().findViewById<RPButton>(Ids.ticketSubmitButton)
        // Elvis binds tighter than >=, so a null text counts as length 0 and keeps the button
        // hidden.
        if (stateId != null && topicId != null && requireView().findViewById<EditText>(Ids.ticketDescriptionEditText).text?.length ?: 0 >= 3) {
                submitButton.visibility = View.VISIBLE
        } else {
            submitButton.visibility = View.GONE
        }
    }

    /**
     * Sends the ticket submission request
     */
    private fun submitTicketRequest() {
        if(rpActivity == null)
            return

        // Hiding the button right away stops a second tap from sending the ticket twice.
        requireView().findViewById<RPButton>(Ids.ticketSubmitButton).visibility = View.GONE

        val ticket = TicketComment()
        ticket.text = requireView().findViewById<EditText>(Ids.ticketDescriptionEditText).text?.toString()
        // The attachments are read from the adapter at the moment of submission.
        ticket.attachments = attachmentsAdapter.attachments

        val request = SubmitTicketRequest(stateId, topicId, ticket, preferences.deviceId, rpApplication.requestSubwayToken())

        // With no network, the request is stored instead of sent, and the activity closes without
        // waiting.
        if(NetworkUtils.isNetworkAvailable(context)) {
            startUpload(request)
        } else {
            // Save request to the preferences if we don't have a network connection when a request is sent.
            saveTicketRequest(request)
            activity?.finish()
        }
    }

    /**
     * On success, the progress is dismissed and the activity finishes; on failure,
     * showUnableToFinish is shown unless the request was cancelled.
     */
    override fun onUploadRequest(request: ApiRequest<SubmitTicketRequest.TicketBody, ReturnMessageDataSet>) {
        sendRequest(request, object : RequestCallback<ReturnMessageDataSet> {
            override fun onRequestFinished(result: RequestResult<ReturnMessageDataSet>?) {
                // A result that arrives after the activity is gone is ignored.
                if (activity == null)
                    return

                if (result != null && result.data?.isSuccess == true) {
                    dismissProgress()
                    activity?.finish()
                } else if(!request.isCancelled) {
                    showUnableToFinish()
                }
            }
        })
    }

    /**
     * Reads, appends and writes back the whole saved list, so the requests already in preferences
     * are kept and the new one goes at the end.
     */
    private fun saveTicketRequest(request: SubmitTicketRequest) {
        val gson = GsonBuilder().create()
        // If nothing has been saved yet, a new empty list is started.
        val listRequest = if (preferences.savedTicketRequests != null)
            gson.fromJson<ArrayList<SubmitTicketRequest>>(
                preferences.savedTicketRequests,
                TicketRequestListType().type
            )
        else
            ArrayList()
        // The flag is cleared on the copy that is stored.
        request.awaitingAttachments = false
        listRequest.add(request)
        preferences.savedTicketRequests = gson.toJson(listRequest)
    }

    private fun createVerticalDivider(): DividerItemDecoration? {
        val dividerDrawable = context?.getDrawable(R.drawable.form_attachement_item_divider)
        if (dividerDrawable != null) {
            val divider = object : DividerItemDecoration(context, RecyclerView.VERTICAL) {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // With two columns, the last row is the final position, plus the one before it
                    // when itemCount is even; for example, 5 items leave only position 4 without a
                    // bottom divider, while 4 items leave positions 2 and 3 without one.
                    val itemPosition = parent.getChildAdapterPosition(view)
                    val adapter = parent.adapter
                    val itemCount = adapter?.itemCount ?: 0
                    //No divider on the last row
                    if(itemPosition+1 == itemCount || (itemPosition+2 == itemCount && itemCount % 2 == 0)){
                        outRect.set(0, 0, 0, 0)
                    }else
                        super.getItemOffsets(outRect, view, parent, state)
                }
            }
            divider.setDrawable(dividerDrawable)
            return divider
        }

        return null
    }

    private fun createHorizontalDivider(): DividerItemDecoration? {
        val dividerDrawable = context?.getDrawable(R.drawable.form_attachement_item_divider)
        if (dividerDrawable != null) {
            val divider = object : DividerItemDecoration(context, RecyclerView.HORIZONTAL) {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // Odd positions are the right-hand column, so for example positions 1 and 3
                    // get no right-side divider, while 0 and 2 keep it.
                    val itemPosition = parent.getChildAdapterPosition(view)
                    //No divider after items in the second column
                    if(itemPosition % 2 == 1){
                        outRect.set(0, 0, 0, 0)
                    }else
                        super.getItemOffsets(outRect, view, parent, state)
                }
            }
            divider.setDrawable(dividerDrawable)
            return divider
        }

        return null
    }

    /**
     * Back navigation is always blocked here; confirmLeave decides whether the activity closes.
     */
    override fun isNavigationLocked(): Boolean {
        confirmLeave()
        return true
    }

    private fun confirmLeave(){
        // A form with no state, no topic, an empty description and no attachments closes at once,
        // with no confirmation.
        if(stateId == null && topicId == null && requireView().findViewById<EditText>(Ids.ticketDescriptionEditText).text?.length ?: 0 <= 0 &&
            attachmentsAdapter.itemCount <= 0){
            activity?.finish()
            return
        }
        val dialog = RPDialog.newInstance(getString(R.string.are_you_sure), getString(R.string.confirm_leave_ticket_creation_text), getString(R.string.go_back), getString(R.string.cancel))
        // The positive button closes the whole activity, so the unsent form is discarded; the
        // negative button only dismisses the dialog.
        dialog.setPositiveListener(DialogInterface.OnClickListener { dialog1, which -> this@TicketFormFragment.activity?.finish() })
        dialog.setNegativeListener(DismissListener)
        showDialog2(dialog)
    }

    companion object {
        /**
         * Stores the topic key under "TOPIC_KEY_PARAM"; showAttachmentLimitDialog reads it back
         * once the topics have loaded.
         */
        fun newInstance(topicKey: String?): TicketFormFragment {
            val args = Bundle()
            args.putString("TOPIC_KEY_PARAM", topicKey)
            val fragment = TicketFormFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
