package com.quasafen.android.social

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quasafen.android.R
import com.quasafen.android.databinding.ReferFragmentBinding

/**
 * The refer-a-friend screen (layout refer_fragment) for the user's invite link.
 */
object SocialFragmentFactory {
    private const val INVITE_LINK = "invite_link"

    @JvmStatic
    fun newInstance(link: String): Fragment {
        val fragment = ReferFragment()
        fragment.arguments = Bundle().apply { putString(INVITE_LINK, link) }
        return fragment
    }

    /**
     * Shows the invite link; the share button hands it to the system share sheet.
     */
    class ReferFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val binding = ReferFragmentBinding.inflate(inflater, container, false)
            val link = requireArguments().getString(INVITE_LINK)
            binding.referText.text = link
            binding.shareButton.setText(R.string.invite_share)
            binding.shareButton.setOnClickListener {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
                startActivity(Intent.createChooser(send, getString(R.string.invite_share)))
            }
            return binding.root
        }
    }
}
