/*
 * Shows six collapsible sections, each a clickable row with an arrow image and a list below it,
 * and lets at most one section be open at a time. onCreateView inflates the layout, binds the view
 * fields, then adds a header and footer to each of the six lists. onViewClicked reads and updates
 * six shared open/closed flags: opening a section turns its arrow, shows its list and closes
 * whichever other section is open, while clicking an open section closes it. onDestroyView
 * releases the bindings and marks every section closed, so the next view starts in step with its
 * flags.
 */
package com.qualarex.attendance.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.qualarex.attendance.R;

/**
 * 请假的页面
 * 开始即为关闭状态
 */
@Deprecated
public class GoOutFragment extends Fragment {


    @BindView(R.id.tv_go_people_sum)
    TextView tvGoPeopleSum;
    @BindView(R.id.tv_go_party_num)
    TextView tvGoPartyNum;
    @BindView(R.id.iv_go_party_arrow)
    ImageView ivGoPartyArrow;
    @BindView(R.id.ll_go_party)
    LinearLayout llGoParty;


    /**
     * Set in onCreateView and released in onDestroyView; every bound field below is null outside
     * that window.
     */
    Unbinder unbinder;
    @BindView(R.id.lv_go_part)
    ListView lvGoPart;
    @BindView(R.id.tv_go_commission_num)
    TextView tvGoCommissionNum;
    @BindView(R.id.iv_go_commission_arrow)
    ImageView ivGoCommissionArrow;
    @BindView(R.id.ll_go_commission)
    LinearLayout llGoCommission;

    @BindView(R.id.lv_go_commission)
    ListView lvGoCommission;
    @BindView(R.id.tv_go_housing_num)
    TextView tvGoHousingNum;
    @BindView(R.id.iv_go_housing_arrow)
    ImageView ivGoHousingArrow;
    @BindView(R.id.ll_go_housing)
    LinearLayout llGoHousing;
    @BindView(R.id.lv_go_housing)
    ListView lvGoHousing;
    @BindView(R.id.tv_go_social_num)
    TextView tvGoSocialNum;
    @BindView(R.id.iv_go_social_arrow)
    ImageView ivGoSocialArrow;
    @BindView(R.id.ll_go_social)
    LinearLayout llGoSocial;
    @BindView(R.id.lv_go_social)
    ListView lvGoSocial;
    @BindView(R.id.tv_go_ipsbu_num)
    TextView tvGoIpsbuNum;
    @BindView(R.id.iv_go_ipsbu_arrow)
    ImageView ivGoIpsbuArrow;
    @BindView(R.id.ll_go_ipsbu)
    LinearLayout llGoIpsbu;
    @BindView(R.id.lv_go_ipsbu)
    ListView lvGoIpsbu;
    @BindView(R.id.tv_go_society_num)
    TextView tvGoSocietyNum;
    @BindView(R.id.iv_go_society_arrow)
    ImageView ivGoSocietyArrow;
    @BindView(R.id.ll_go_society)
    LinearLayout llGoSociety;
    @BindView(R.id.lv_go_society)
    ListView lvGoSociety;


    /**
     * Six open/closed flags, all starting closed; clicks keep at most one of them false.
     */
    private boolean isPartyClosed = true;
    private boolean isCommissionClosed = true;
    private boolean isIpsbuClosed = true;
    private boolean isSocietyClosed = true;
    private boolean isSocialClosed = true;
    private boolean isHousingClosed = true;
    /**
     * Each animator is created when its section opens and kept so that closing the section later
     * runs the reverse turn on the same object.
     */
    private ObjectAnimator partyRotation;
    private ObjectAnimator commissionRotation;
    private ObjectAnimator housingRotation;
    private ObjectAnimator socialRotation;
    private ObjectAnimator ipsbuRotation;
    private ObjectAnimator societyRotation;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_go_out, container, false);

        //动态加载头和尾
        View header = View.inflate(container.getContext(), R.layout.go_out_header, null);
        // Both views use the container's context and have no parent yet, since the lists in
        // addHeaderFooter become their parents.
        View footer = View.inflate(container.getContext(), R.layout.inside_item_footer, null);

        //绑定数据
        unbinder = ButterKnife.bind(this, view);
        // Header and footer go onto the lists here, before any click can make a list visible.
        addHeaderFooter(header, footer);
        return view;
    }

    /**
     * Adds the given header and footer to each of the six section lists. No adapter is set in this
     * class, so these are the only rows the lists show.
     */
    private void addHeaderFooter(View header, View footer) {
        //添加头和尾
//        关于支部党员的缺勤请假情况listview
        lvGoPart.addHeaderView(header);
        lvGoPart.addFooterView(footer);

//        关于组织委员的缺勤请假情况listview
        lvGoCommission.addHeaderView(header);
        lvGoCommission.addFooterView(footer);

//        关于保障房委员的缺勤请假情况listview
        lvGoHousing.addHeaderView(header);
        lvGoHousing.addFooterView(footer);

//        关于社工委员的缺勤请假情况listview
        lvGoSocial.addHeaderView(header);
        lvGoSocial.addFooterView(footer);

//        关于ipsbu委员的缺勤请假情况listview
        lvGoIpsbu.addHeaderView(header);
        lvGoIpsbu.addFooterView(footer);

//        关于思想委员的缺勤请假情况listview
        lvGoSociety.addHeaderView(header);
        lvGoSociety.addFooterView(footer);

    }

    /**
     * unbind nulls every bound field, so nothing may touch a view field after this until
     * onCreateView runs again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // A new view shows every section closed again.
        isPartyClosed = isCommissionClosed = isIpsbuClosed = isSocietyClosed = isSocialClosed = isHousingClosed = true;
    }

    /**
     * Handles a click on any section row. In each case, if the section is closed it gets a new
     * animator, its arrow turns from 0 to 90 degrees, its list is shown, and the first other open
     * section found is closed. If it is already open, its arrow turns back to 0 and its list is
     * hidden. For example, with party open, a click on housing shows the housing list, finds
     * isPartyClosed false, turns the party arrow back and hides the party list, so housing is the
     * only open section.
     */
    @OnClick({R.id.ll_go_party, R.id.ll_go_commission, R.id.ll_go_housing, R.id.ll_go_social, R.id.ll_go_ipsbu, R.id.ll_go_society})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_go_party:
//                动画发生器
                if (isPartyClosed) {
                    // The new animator replaces any earlier one, and the close branch below reuses
                    // it.
                    partyRotation = new ObjectAnimator();
                    rotationAnim(partyRotation, ivGoPartyArrow, 0f, 90f);
                    isPartyClosed = false;
                    lvGoPart.setVisibility(View.VISIBLE);

                    // The else-if chain stops at the first open section it finds. That is enough,
                    // because before this click at most one section was open.
                    if (!isCommissionClosed) {
                        rotationAnim(commissionRotation, ivGoCommissionArrow, 90f, 0f);
                        isCommissionClosed = true;
                        lvGoCommission.setVisibility(View.GONE);
                    } else if (!isHousingClosed) {
                        rotationAnim(housingRotation, ivGoHousingArrow, 90f, 0f);
                        isHousingClosed = true;
                        lvGoHousing.setVisibility(View.GONE);
                    } else if (!isSocialClosed) {
                        rotationAnim(socialRotation, ivGoSocialArrow, 90f, 0f);
                        isSocialClosed = true;
                        lvGoSocial.setVisibility(View.GONE);
                    } else if (!isIpsbuClosed) {
                        rotationAnim(ipsbuRotation, ivGoIpsbuArrow, 90f, 0f);
                        isIpsbuClosed = true;
                        lvGoIpsbu.setVisibility(View.GONE);
                    } else if (!isSocietyClosed) {
                        rotationAnim(societyRotation, ivGoSocietyArrow, 90f, 0f);
                        isSocietyClosed = true;
                        lvGoSociety.setVisibility(View.GONE);
                    }
                }
                else  {
                    // partyRotation is non-null here, because the flag only becomes false in the
                    // branch above, which assigns the animator first.
                    rotationAnim(partyRotation, ivGoPartyArrow, 90f, 0f);
                    isPartyClosed = true;
                    lvGoPart.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_go_commission:
//                动画发生器
                if (isCommissionClosed) {
                    // Same open path as the party case, with the commission views and animator.
                    commissionRotation = new ObjectAnimator();
                    rotationAnim(commissionRotation, ivGoCommissionArrow, 0f, 90f);
                    isCommissionClosed = false;
                    lvGoCommission.setVisibility(View.VISIBLE);

                    // Party comes first in this chain because commission is the section being
                    // opened.
                    if (!isPartyClosed) {
                        rotationAnim(partyRotation, ivGoPartyArrow, 90f, 0f);
                        isPartyClosed = true;
                        lvGoPart.setVisibility(View.GONE);
                    } else if (!isHousingClosed) {
                        rotationAnim(housingRotation, ivGoHousingArrow, 90f, 0f);
                        isHousingClosed = true;
                        lvGoHousing.setVisibility(View.GONE);
                    } else if (!isSocialClosed) {
                        rotationAnim(socialRotation, ivGoSocialArrow, 90f, 0f);
                        isSocialClosed = true;
                        lvGoSocial.setVisibility(View.GONE);
                    } else if (!isIpsbuClosed) {
                        rotationAnim(ipsbuRotation, ivGoIpsbuArrow, 90f, 0f);
                        isIpsbuClosed = true;
                        lvGoIpsbu.setVisibility(View.GONE);
                    } else if (!isSocietyClosed) {
                        rotationAnim(societyRotation, ivGoSocietyArrow, 90f, 0f);
                        isSocietyClosed = true;
                        lvGoSociety.setVisibility(View.GONE);
                    }
                }
                else{
                    // Reuses the animator stored when commission was opened, turning the arrow
                    // from 90 back to 0.
                    rotationAnim(commissionRotation, ivGoCommissionArrow, 90f, 0f);
                    isCommissionClosed = true;
                    lvGoCommission.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_go_housing:
//                动画发生器
                if (isHousingClosed) {
                    // The housing section opens the same way and checks the other five sections in
                    // order.
                    housingRotation = new ObjectAnimator();
                    rotationAnim(housingRotation, ivGoHousingArrow, 0f, 90f);
                    isHousingClosed = false;
                    lvGoHousing.setVisibility(View.VISIBLE);

                    if (!isPartyClosed) {
                        rotationAnim(partyRotation, ivGoPartyArrow, 90f, 0f);
                        isPartyClosed = true;
                        lvGoPart.setVisibility(View.GONE);
                    } else if (!isCommissionClosed) {
                        rotationAnim(commissionRotation, ivGoCommissionArrow, 90f, 0f);
                        isCommissionClosed = true;
                        lvGoCommission.setVisibility(View.GONE);
                    } else if (!isSocialClosed) {
                        rotationAnim(socialRotation, ivGoSocialArrow, 90f, 0f);
                        isSocialClosed = true;
                        lvGoSocial.setVisibility(View.GONE);
                    } else if (!isIpsbuClosed) {
                        rotationAnim(ipsbuRotation, ivGoIpsbuArrow, 90f, 0f);
                        isIpsbuClosed = true;
                        lvGoIpsbu.setVisibility(View.GONE);
                    } else if (!isSocietyClosed) {
                        rotationAnim(societyRotation, ivGoSocietyArrow, 90f, 0f);
                        isSocietyClosed = true;
                        lvGoSociety.setVisibility(View.GONE);
                    }
                }
                else {
                    // Closing housing affects only its own arrow and list and leaves the other
                    // flags alone.
                    rotationAnim(housingRotation, ivGoHousingArrow, 90f, 0f);
                    isHousingClosed = true;
                    lvGoHousing.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_go_social:
//                动画发生器
                if (isSocialClosed) {
                    // Social gets a fresh animator each time it opens.
                    socialRotation = new ObjectAnimator();
                    rotationAnim(socialRotation, ivGoSocialArrow, 0f, 90f);
                    isSocialClosed = false;
                    lvGoSocial.setVisibility(View.VISIBLE);

                    if (!isPartyClosed) {
                        rotationAnim(partyRotation, ivGoPartyArrow, 90f, 0f);
                        isPartyClosed = true;
                        lvGoPart.setVisibility(View.GONE);
                    } else if (!isCommissionClosed) {
                        rotationAnim(commissionRotation, ivGoCommissionArrow, 90f, 0f);
                        isCommissionClosed = true;
                        lvGoCommission.setVisibility(View.GONE);
                    } else if (!isHousingClosed) {
                        rotationAnim(housingRotation, ivGoHousingArrow, 90f, 0f);
                        isHousingClosed = true;
                        lvGoHousing.setVisibility(View.GONE);
                    } else if (!isIpsbuClosed) {
                        rotationAnim(ipsbuRotation, ivGoIpsbuArrow, 90f, 0f);
                        isIpsbuClosed = true;
                        lvGoIpsbu.setVisibility(View.GONE);
                    } else if (!isSocietyClosed) {
                        rotationAnim(societyRotation, ivGoSocietyArrow, 90f, 0f);
                        isSocietyClosed = true;
                        lvGoSociety.setVisibility(View.GONE);
                    }
                }else {
                    // Closing social leaves every section closed, since it was the only open one.
                    rotationAnim(socialRotation, ivGoSocialArrow, 90f, 0f);
                    isSocialClosed = true;
                    lvGoSocial.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_go_ipsbu:
//                动画发生器
                if (isIpsbuClosed) {
                    // The ipsbu section opens the same way as the others.
                    ipsbuRotation = new ObjectAnimator();
                    rotationAnim(ipsbuRotation, ivGoIpsbuArrow, 0f, 90f);
                    isIpsbuClosed = false;
                    lvGoIpsbu.setVisibility(View.VISIBLE);

                    if (!isPartyClosed) {
                        rotationAnim(partyRotation, ivGoPartyArrow, 90f, 0f);
                        isPartyClosed = true;
                        lvGoPart.setVisibility(View.GONE);
                    } else if (!isCommissionClosed) {
                        rotationAnim(commissionRotation, ivGoCommissionArrow, 90f, 0f);
                        isCommissionClosed = true;
                        lvGoCommission.setVisibility(View.GONE);
                    } else if (!isHousingClosed) {
                        rotationAnim(housingRotation, ivGoHousingArrow, 90f, 0f);
                        isHousingClosed = true;
                        lvGoHousing.setVisibility(View.GONE);
                    } else if (!isSocialClosed) {
                        rotationAnim(socialRotation, ivGoSocialArrow, 90f, 0f);
                        isSocialClosed = true;
                        lvGoSocial.setVisibility(View.GONE);
                    } else if (!isSocietyClosed) {
                        rotationAnim(societyRotation, ivGoSocietyArrow, 90f, 0f);
                        isSocietyClosed = true;
                        lvGoSociety.setVisibility(View.GONE);
                    }
                }else{
                    // Reverses the 90-degree turn made when ipsbu was opened.
                    rotationAnim(ipsbuRotation, ivGoIpsbuArrow, 90f, 0f);
                    isIpsbuClosed = true;
                    lvGoIpsbu.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_go_society:
//                动画发生器
                if (isSocietyClosed) {
                    // The society section opens the same way, and its chain checks all five other
                    // sections.
                    societyRotation = new ObjectAnimator();
                    rotationAnim(societyRotation, ivGoSocietyArrow, 0f, 90f);
                    isSocietyClosed = false;
                    lvGoSociety.setVisibility(View.VISIBLE);

                    if (!isPartyClosed) {
                        rotationAnim(partyRotation, ivGoPartyArrow, 90f, 0f);
                        isPartyClosed = true;
                        lvGoPart.setVisibility(View.GONE);
                    } else if (!isCommissionClosed) {
                        rotationAnim(commissionRotation, ivGoCommissionArrow, 90f, 0f);
                        isCommissionClosed = true;
                        lvGoCommission.setVisibility(View.GONE);
                    } else if (!isHousingClosed) {
                        rotationAnim(housingRotation, ivGoHousingArrow, 90f, 0f);
                        isHousingClosed = true;
                        lvGoHousing.setVisibility(View.GONE);
                    } else if (!isSocialClosed) {
                        rotationAnim(socialRotation, ivGoSocialArrow, 90f, 0f);
                        isSocialClosed = true;
                        lvGoSocial.setVisibility(View.GONE);
                    } else if (!isIpsbuClosed) {
                        rotationAnim(ipsbuRotation, ivGoIpsbuArrow, 90f, 0f);
                        isIpsbuClosed = true;
                        lvGoIpsbu.setVisibility(View.GONE);
                    }
                }else{
                    // Turns the society arrow back and hides its list, leaving every flag true.
                    rotationAnim(societyRotation, ivGoSocietyArrow, 90f, 0f);
                    isSocietyClosed = true;
                    lvGoSociety.setVisibility(View.GONE);
                }
                break;
            // The @OnClick list names only the six section rows, so no other id reaches this
            // switch.
            default:
                break;
        }
    }

    /**
     * Points the given animator at the image and animates its rotation from start to end degrees
     * over 500 milliseconds, then starts it. The caller supplies the animator, so opening and
     * closing a section share one object.
     */
    private void rotationAnim(ObjectAnimator rotation, ImageView imageView, float start, float end) {
        rotation.setTarget(imageView);
        // "rotation" drives View.setRotation, which turns the image clockwise in degrees around
        // its pivot, by default its center.
        rotation.setPropertyName("rotation");
        rotation.setFloatValues(start, end);
        // Duration is in milliseconds, so every turn takes half a second.
        rotation.setDuration(500);
        rotation.start();
    }

}
