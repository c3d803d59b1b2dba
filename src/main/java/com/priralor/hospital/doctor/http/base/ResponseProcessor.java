/*
 * Converts a raw server response body into a ResponseDataInfo whose contents depend on which API
 * request produced it. The single static method parses the text once as a JSON object. It then
 * picks a parser class from the numeric message type defined in ApiID and constructs that parser
 * with the JSON and the Android Context. Finally it stores the parser on the holder together with
 * the parser's error code and message. No state is kept between calls. A null body, or any
 * exception thrown while parsing, yields null instead of a holder.
 */
package com.priralor.hospital.doctor.http.base;

import android.content.Context;

import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.factory.AuthMessageResponseInfo;
import com.priralor.hospital.doctor.http.factory.AuthResponseInfo;
import com.priralor.hospital.doctor.http.factory.BusinessMedicineResponseInfo;
import com.priralor.hospital.doctor.http.factory.CaseImageResponseInfo;
import com.priralor.hospital.doctor.http.factory.CaseResponseInfo;
import com.priralor.hospital.doctor.http.factory.CitiesResponseInfo;
import com.priralor.hospital.doctor.http.factory.CronResponseInfo;
import com.priralor.hospital.doctor.http.factory.DiseaseResponseInfo;
import com.priralor.hospital.doctor.http.factory.DoctorTitleResponseInfo;
import com.priralor.hospital.doctor.http.factory.FriendAcceptResponseInfo;
import com.priralor.hospital.doctor.http.factory.FriendAddResponseInfo;
import com.priralor.hospital.doctor.http.factory.FriendDelResponseInfo;
import com.priralor.hospital.doctor.http.factory.FriendListResponseInfo;
import com.priralor.hospital.doctor.http.factory.FriendSynchronizeResponseInfo;
import com.priralor.hospital.doctor.http.factory.HomeResponseInfo;
import com.priralor.hospital.doctor.http.factory.HospitalListResponseInfo;
import com.priralor.hospital.doctor.http.factory.LoginResponseInfo;
import com.priralor.hospital.doctor.http.factory.LogoutResponseInfo;
import com.priralor.hospital.doctor.http.factory.MedicineChineseResponseInfo;
import com.priralor.hospital.doctor.http.factory.MedicineDetailResponseInfo;
import com.priralor.hospital.doctor.http.factory.MedicineListResponseInfo;
import com.priralor.hospital.doctor.http.factory.OfficesResponseInfo;
import com.priralor.hospital.doctor.http.factory.PatientListResponseInfo;
import com.priralor.hospital.doctor.http.factory.PrescriptionResponseInfo;
import com.priralor.hospital.doctor.http.factory.RecipeHospitalResponseInfo;
import com.priralor.hospital.doctor.http.factory.RegisterResponseInfo;
import com.priralor.hospital.doctor.http.factory.ResetPasswordResponseInfo;
import com.priralor.hospital.doctor.http.factory.SaleApplyResponseInfo;
import com.priralor.hospital.doctor.http.factory.ScoreMoneyResponseInfo;
import com.priralor.hospital.doctor.http.factory.SearchUserResponseInfo;
import com.priralor.hospital.doctor.http.factory.SendCodeResponseInfo;
import com.priralor.hospital.doctor.http.factory.ShareResponseInfo;
import com.priralor.hospital.doctor.http.factory.StarDoctorResponseInfo;
import com.priralor.hospital.doctor.http.factory.StarHospitalResponseInfo;
import com.priralor.hospital.doctor.http.factory.TownsResponseInfo;
import com.priralor.hospital.doctor.http.factory.UpdateVersionResponseInfo;
import com.priralor.hospital.doctor.http.factory.UsageResponseInfo;
import com.priralor.hospital.doctor.http.factory.UserCaseAddResponseInfo;
import com.priralor.hospital.doctor.http.factory.UserCaseCNDetailResponseInfo;
import com.priralor.hospital.doctor.http.factory.UserCaseDetailResponseInfo;
import com.priralor.hospital.doctor.http.factory.UserCaseResponseInfo;
import com.priralor.hospital.doctor.http.factory.UserInfoEditResponseInfo;
import com.priralor.hospital.doctor.http.factory.UserInfoResponseInfo;
import com.priralor.hospital.doctor.http.factory.UserPhoneResponseInfo;
import com.priralor.hospital.doctor.http.factory.WithdrawalResponseInfo;

import org.json.JSONObject;

/**
 * Has no fields and is used only through its static entry point, so one call cannot affect another
 * and calls from different threads share nothing held here.
 */
public class ResponseProcessor
{
	/**
	 * Takes the response text, the ApiID constant of the request that produced it, and the Context
	 * handed on to the chosen parser. Returns null when the text is null or any step inside the
	 * try throws. Otherwise it returns a holder, filled in for each message type listed in the
	 * switch and left as ResponseDataInfo's constructor set it for any other type. Callers
	 * therefore have to check for null before reading the error code.
	 */
	public static ResponseDataInfo responseDataProcess(String response, int iMsgType, Context ctx)
	{
		// The holder is created before the null check, so on a null body this object is simply
		// dropped and never reaches the caller.
		ResponseDataInfo responseInfo = new ResponseDataInfo();

		// A null body returns here without reaching the JSONObject constructor, so, unlike a parse
		// failure, it leaves no stack trace in the log.
		if (response == null)
		{
			return null;
		}

		// The try spans the JSON parse, every parser constructor and every setter call, so no
		// holder escapes from a case that failed partway through.
		try
		{
			// The whole body is parsed once, before the message type is examined, and the same
			// JSONObject goes to whichever parser is chosen. The top level must be a JSON object:
			// a body that is a JSON array or plain text throws here, even for a message type with
			// no case below.
			JSONObject jObject = new JSONObject(response);
			// the message type selects which response parser handles the JSON
			switch (iMsgType)
			{
			// Every case follows the same three steps: construct the type-specific parser from the
			// JSON and Context, store the parser itself as the result data, then copy its error
			// code and error message onto the holder. The parser object is what callers receive,
			// so code reading the result data has to know the message type to treat it as the
			// right class.
			case ApiID.API_ID_UPDATE_VERSION:
				UpdateVersionResponseInfo updateVersionResponseInfo = new UpdateVersionResponseInfo(jObject, ctx);
				responseInfo.setmResultData(updateVersionResponseInfo);
				// The error code and message are read only after the constructor has returned, so
				// the values the holder reports are whatever the parser set while reading the JSON
				// in its constructor.
				responseInfo.setmErrorCode(updateVersionResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(updateVersionResponseInfo.getmStrErrorMessage());
				// Each case ends in break. Leaving one out would fall through into the next case,
				// construct a second parser from the same JSON, and overwrite the result data,
				// error code and message with that parser's values.
				break;

			// Case labels must be distinct compile-time constants, so two equal ApiID values
			// cannot both appear here; each numeric message type reaches at most one parser.
			case ApiID.API_ID_LOGIN:
				LoginResponseInfo loginResponseInfo = new LoginResponseInfo(jObject, ctx);
				responseInfo.setmResultData(loginResponseInfo);
				responseInfo.setmErrorCode(loginResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(loginResponseInfo.getmStrErrorMessage());
				break;

			case ApiID.API_ID_REGISTER:
				RegisterResponseInfo registerResponseInfo = new RegisterResponseInfo(jObject, ctx);
				responseInfo.setmResultData(registerResponseInfo);
				responseInfo.setmErrorCode(registerResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(registerResponseInfo.getmStrErrorMessage());
				break;

			case ApiID.API_ID_HOME:
				// The Context is passed through unchanged to every parser; this method never reads
				// it, so how a null Context is handled is decided inside each parser class.
				HomeResponseInfo homeResponseInfo = new HomeResponseInfo(jObject, ctx);
				responseInfo.setmResultData(homeResponseInfo);
				responseInfo.setmErrorCode(homeResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(homeResponseInfo.getmStrErrorMessage());
				break;

			case ApiID.API_ID_GET_CITY:
				CitiesResponseInfo citiesResponseInfo = new CitiesResponseInfo(jObject, ctx);
				responseInfo.setmResultData(citiesResponseInfo);
				responseInfo.setmErrorCode(citiesResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(citiesResponseInfo.getmStrErrorMessage());
				break;

			case ApiID.API_ID_SEND_CODE:
				SendCodeResponseInfo sendCodeResponseInfo = new SendCodeResponseInfo(jObject, ctx);
				responseInfo.setmResultData(sendCodeResponseInfo);
				responseInfo.setmErrorCode(sendCodeResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(sendCodeResponseInfo.getmStrErrorMessage());
				break;

			case ApiID.API_ID_RESET_PASSWORD:
				ResetPasswordResponseInfo resetPasswordResponseInfo = new ResetPasswordResponseInfo(jObject, ctx);
				responseInfo.setmResultData(resetPasswordResponseInfo);
				responseInfo.setmErrorCode(resetPasswordResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(resetPasswordResponseInfo.getmStrErrorMessage());
				break;

			case ApiID.API_ID_HOSPITAL_LIST:
				HospitalListResponseInfo hospitalListResponseInfo = new HospitalListResponseInfo(jObject, ctx);
				responseInfo.setmResultData(hospitalListResponseInfo);
				responseInfo.setmErrorCode(hospitalListResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(hospitalListResponseInfo.getmStrErrorMessage());
				break;
				
			// Each medicine-related message type (this list, API_ID_TCM_MEDICINE,
			// API_ID_BUSINESS_MEDICINE, API_ID_MEDICINE_DETAIL and API_ID_MEDICINE_ENUM below) has
			// its own parser class, so their result data objects are not interchangeable.
			case ApiID.API_ID_MEDICINE_LIST:
				MedicineListResponseInfo medicineListResponseInfo = new MedicineListResponseInfo(jObject, ctx);
				responseInfo.setmResultData(medicineListResponseInfo);
				responseInfo.setmErrorCode(medicineListResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(medicineListResponseInfo.getmStrErrorMessage());
				break;
				
			// The friend operations (list, accept, add, delete, and API_ID_SYNCHRONIZE_FRIEND
			// further down) each map to a separate parser class, even though they share the same
			// holder shape.
			case ApiID.API_ID_FRIEND_LIST:
				FriendListResponseInfo friendListResponseInfo = new FriendListResponseInfo(jObject, ctx);
				responseInfo.setmResultData(friendListResponseInfo);
				responseInfo.setmErrorCode(friendListResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(friendListResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_ACCEPT_FRIEND:
				FriendAcceptResponseInfo friendAcceptResponseInfo = new FriendAcceptResponseInfo(jObject, ctx);
				responseInfo.setmResultData(friendAcceptResponseInfo);
				responseInfo.setmErrorCode(friendAcceptResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(friendAcceptResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_ADD_FRIEND:
				FriendAddResponseInfo friendAddResponseInfo = new FriendAddResponseInfo(jObject, ctx);
				responseInfo.setmResultData(friendAddResponseInfo);
				responseInfo.setmErrorCode(friendAddResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(friendAddResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_DEL_FRIEND:
				FriendDelResponseInfo friendDelResponseInfo = new FriendDelResponseInfo(jObject, ctx);
				responseInfo.setmResultData(friendDelResponseInfo);
				responseInfo.setmErrorCode(friendDelResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(friendDelResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_USER_INFO:
				UserInfoResponseInfo userInfoResponseInfo = new UserInfoResponseInfo(jObject, ctx);
				responseInfo.setmResultData(userInfoResponseInfo);
				responseInfo.setmErrorCode(userInfoResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(userInfoResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_USER_CASE://UserCaseResponseInfo
				UserCaseResponseInfo userCaseResponseInfo = new UserCaseResponseInfo(jObject, ctx);
				responseInfo.setmResultData(userCaseResponseInfo);
				responseInfo.setmErrorCode(userCaseResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(userCaseResponseInfo.getmStrErrorMessage());
				break;
				
			// API_ID_SER_USER_INFO is parsed by UserInfoEditResponseInfo, not by the
			// UserInfoResponseInfo used for API_ID_USER_INFO above, so the two IDs yield different
			// result data classes.
			case ApiID.API_ID_SER_USER_INFO:
				UserInfoEditResponseInfo userInfoEditResponseInfo = new UserInfoEditResponseInfo(jObject, ctx);
				responseInfo.setmResultData(userInfoEditResponseInfo);
				responseInfo.setmErrorCode(userInfoEditResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(userInfoEditResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_PATIENT_LIST:
				PatientListResponseInfo patientListResponseInfo = new PatientListResponseInfo(jObject, ctx);
				responseInfo.setmResultData(patientListResponseInfo);
				responseInfo.setmErrorCode(patientListResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(patientListResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_CASE_ADD:
				UserCaseAddResponseInfo userCaseAddResponseInfo = new UserCaseAddResponseInfo(jObject, ctx);
				responseInfo.setmResultData(userCaseAddResponseInfo);
				responseInfo.setmErrorCode(userCaseAddResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(userCaseAddResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_AUTH:
				AuthResponseInfo authResponseInfo = new AuthResponseInfo(jObject, ctx);
				responseInfo.setmResultData(authResponseInfo);
				responseInfo.setmErrorCode(authResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(authResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_DOCTOR_TITLE:
				DoctorTitleResponseInfo doctorTitleResponseInfo = new DoctorTitleResponseInfo(jObject, ctx);
				responseInfo.setmResultData(doctorTitleResponseInfo);
				responseInfo.setmErrorCode(doctorTitleResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(doctorTitleResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_OFFICES:
				OfficesResponseInfo officesResponseInfo = new OfficesResponseInfo(jObject, ctx);
				responseInfo.setmResultData(officesResponseInfo);
				responseInfo.setmErrorCode(officesResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(officesResponseInfo.getmStrErrorMessage());
				break;
				
				
			case ApiID.API_ID_DISEASE_LIST:
				DiseaseResponseInfo diseaseResponseInfo = new DiseaseResponseInfo(jObject, ctx);
				responseInfo.setmResultData(diseaseResponseInfo);
				responseInfo.setmErrorCode(diseaseResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(diseaseResponseInfo.getmStrErrorMessage());
				break;	
				 
			case ApiID.API_ID_USER_PHONE:
				UserPhoneResponseInfo userPhoneResponseInfo = new UserPhoneResponseInfo(jObject, ctx);
				responseInfo.setmResultData(userPhoneResponseInfo);
				responseInfo.setmErrorCode(userPhoneResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(userPhoneResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_STAR_DOCTOR:
				StarDoctorResponseInfo starDoctorResponseInfo = new StarDoctorResponseInfo(jObject, ctx);
				responseInfo.setmResultData(starDoctorResponseInfo);
				responseInfo.setmErrorCode(starDoctorResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(starDoctorResponseInfo.getmStrErrorMessage());
				break;	
				
			case ApiID.API_ID_STAR_HOSPITAL:
				StarHospitalResponseInfo starHospitalResponseInfo = new StarHospitalResponseInfo(jObject, ctx);
				responseInfo.setmResultData(starHospitalResponseInfo);
				responseInfo.setmErrorCode(starHospitalResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(starHospitalResponseInfo.getmStrErrorMessage());
				break;	
				
			case ApiID.API_ID_SET_PRESCRIPTION:
				PrescriptionResponseInfo prescriptionResponseInfo = new PrescriptionResponseInfo(jObject, ctx);
				responseInfo.setmResultData(prescriptionResponseInfo);
				responseInfo.setmErrorCode(prescriptionResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(prescriptionResponseInfo.getmStrErrorMessage());
				break;	
				
			// API_ID_USER_CASE_DETAIL and API_ID_USER_CASE_DETAIL_CN further down use separate
			// parser classes, so result data from one cannot be read as the other's type.
			case ApiID.API_ID_USER_CASE_DETAIL:
				UserCaseDetailResponseInfo userCaseDetailResponseInfo = new UserCaseDetailResponseInfo(jObject, ctx);
				responseInfo.setmResultData(userCaseDetailResponseInfo);
				responseInfo.setmErrorCode(userCaseDetailResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(userCaseDetailResponseInfo.getmStrErrorMessage());
				break;	
				
			// API_ID_SET_HOSPITAL is handled by RecipeHospitalResponseInfo; the class name does
			// not follow the ID name, so trace this response by its ID rather than by class name.
			case ApiID.API_ID_SET_HOSPITAL:
				RecipeHospitalResponseInfo recipeHospitalResponseInfo = new RecipeHospitalResponseInfo(jObject, ctx);
				responseInfo.setmResultData(recipeHospitalResponseInfo);
				responseInfo.setmErrorCode(recipeHospitalResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(recipeHospitalResponseInfo.getmStrErrorMessage());
				break;
				 
			case ApiID.API_ID_SEARCH_USER:
				SearchUserResponseInfo searchUserResponseInfo = new SearchUserResponseInfo(jObject, ctx);
				responseInfo.setmResultData(searchUserResponseInfo);
				responseInfo.setmErrorCode(searchUserResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(searchUserResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_SYNCHRONIZE_FRIEND:
				FriendSynchronizeResponseInfo friendSynchronizeResponseInfo = new FriendSynchronizeResponseInfo(jObject, ctx);
				responseInfo.setmResultData(friendSynchronizeResponseInfo);
				responseInfo.setmErrorCode(friendSynchronizeResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(friendSynchronizeResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_CASE:
				CaseResponseInfo caseResponseInfo = new CaseResponseInfo(jObject, ctx);
				responseInfo.setmResultData(caseResponseInfo);
				responseInfo.setmErrorCode(caseResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(caseResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_AUTH_MESSAGE:
				AuthMessageResponseInfo authMessageResponseInfo = new AuthMessageResponseInfo(jObject, ctx);
				responseInfo.setmResultData(authMessageResponseInfo);
				responseInfo.setmErrorCode(authMessageResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(authMessageResponseInfo.getmStrErrorMessage());
				break;
				
			// API_ID_POPULARIZE_INFO is handled by ShareResponseInfo, whose name does not match
			// the ID.
			case ApiID.API_ID_POPULARIZE_INFO:
				ShareResponseInfo shareResponseInfo = new ShareResponseInfo(jObject, ctx);
				responseInfo.setmResultData(shareResponseInfo);
				responseInfo.setmErrorCode(shareResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(shareResponseInfo.getmStrErrorMessage());
				break;
				
			// API_ID_PRESCRIPTION_IMG maps to CaseImageResponseInfo, not to
			// PrescriptionResponseInfo, which serves API_ID_SET_PRESCRIPTION above.
			case ApiID.API_ID_PRESCRIPTION_IMG:
				CaseImageResponseInfo caseImageResponseInfo = new CaseImageResponseInfo(jObject, ctx);
				responseInfo.setmResultData(caseImageResponseInfo);
				responseInfo.setmErrorCode(caseImageResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(caseImageResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_TCM_MEDICINE:
				MedicineChineseResponseInfo medicineChineseResponseInfo = new MedicineChineseResponseInfo(jObject, ctx);
				responseInfo.setmResultData(medicineChineseResponseInfo);
				responseInfo.setmErrorCode(medicineChineseResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(medicineChineseResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_USER_CASE_DETAIL_CN:
				UserCaseCNDetailResponseInfo userCaseCNDetailResponseInfo = new UserCaseCNDetailResponseInfo(jObject, ctx);
				responseInfo.setmResultData(userCaseCNDetailResponseInfo);
				responseInfo.setmErrorCode(userCaseCNDetailResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(userCaseCNDetailResponseInfo.getmStrErrorMessage());
				break;
				
			// API_ID_REMOVE_USER is handled by LogoutResponseInfo, so a caller expecting a removal
			// response receives that class as result data.
			case ApiID.API_ID_REMOVE_USER:
				LogoutResponseInfo logoutResponseInfo = new LogoutResponseInfo(jObject, ctx);
				responseInfo.setmResultData(logoutResponseInfo);
				responseInfo.setmErrorCode(logoutResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(logoutResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_BUSINESS_MEDICINE:
				BusinessMedicineResponseInfo businessMedicineResponseInfo = new BusinessMedicineResponseInfo(jObject, ctx);
				responseInfo.setmResultData(businessMedicineResponseInfo);
				responseInfo.setmErrorCode(businessMedicineResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(businessMedicineResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_SALE_APPLY:
				SaleApplyResponseInfo saleApplyResponseInfo = new SaleApplyResponseInfo(jObject, ctx);
				responseInfo.setmResultData(saleApplyResponseInfo);
				responseInfo.setmErrorCode(saleApplyResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(saleApplyResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_MEDICINE_DETAIL:
				MedicineDetailResponseInfo medicineDetailResponseInfo = new MedicineDetailResponseInfo(jObject, ctx);
				responseInfo.setmResultData(medicineDetailResponseInfo);
				responseInfo.setmErrorCode(medicineDetailResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(medicineDetailResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_TOWN:
				TownsResponseInfo townsResponseInfo = new TownsResponseInfo(jObject, ctx);
				responseInfo.setmResultData(townsResponseInfo);
				responseInfo.setmErrorCode(townsResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(townsResponseInfo.getmStrErrorMessage());
				break;
				
			// API_ID_MEDICINE_ENUM is handled by UsageResponseInfo, whose name does not match the
			// ID.
			case ApiID.API_ID_MEDICINE_ENUM:
				UsageResponseInfo usageResponseInfo = new UsageResponseInfo(jObject, ctx);
				responseInfo.setmResultData(usageResponseInfo);
				responseInfo.setmErrorCode(usageResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(usageResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_WITHDRAW_INIT:
				// API_ID_WITHDRAW_INIT produces a ScoreMoneyResponseInfo; the local variable name
				// assetsResponseInfo has no effect outside this case.
				ScoreMoneyResponseInfo assetsResponseInfo = new ScoreMoneyResponseInfo(jObject, ctx);
				responseInfo.setmResultData(assetsResponseInfo);
				responseInfo.setmErrorCode(assetsResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(assetsResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_WITHDRAW_APPLY:
				// API_ID_WITHDRAW_APPLY gets its own WithdrawalResponseInfo, separate from the
				// ScoreMoneyResponseInfo returned for API_ID_WITHDRAW_INIT just above.
				WithdrawalResponseInfo withdrawalResponseInfo = new WithdrawalResponseInfo(jObject, ctx);
				responseInfo.setmResultData(withdrawalResponseInfo);
				responseInfo.setmErrorCode(withdrawalResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(withdrawalResponseInfo.getmStrErrorMessage());
				break;
				
			case ApiID.API_ID_CORN_APPLY:
				// API_ID_CORN_APPLY is handled by CronResponseInfo; both names stand as written,
				// and the ID constant is what must match the request.
				CronResponseInfo cronResponseInfo = new CronResponseInfo(jObject, ctx);
				responseInfo.setmResultData(cronResponseInfo);
				responseInfo.setmErrorCode(cronResponseInfo.getmErrorCode());
				responseInfo.setmErrorMsg(cronResponseInfo.getmStrErrorMessage());
				break;
				
				
				
			// A message type with no case still returns the holder, provided its body parsed as a
			// JSON object, but none of the three setters runs. Its result data, error code and
			// message therefore stay as ResponseDataInfo starts them. A new API needs its own case
			// here, plus an import of its parser, before any of its data reaches callers.
			default:
				break;
			}

			// Reached after any case completes and after the default. Because the return is inside
			// the try, a holder is returned only when the parse and any parser construction
			// finished without throwing.
			return responseInfo;
		} catch (Exception ex)
		{
			// Every exception ends up here and is printed; callers see a malformed body the
			// same way as a null response. The cause includes a JSONException from the JSONObject
			// constructor, or any exception thrown inside a parser constructor.
			ex.printStackTrace();
			return null;
		}
	}

}
