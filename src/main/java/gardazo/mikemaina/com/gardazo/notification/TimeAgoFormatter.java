package gardazo.mikemaina.com.gardazo.notification;

import java.util.Calendar;

/**
 * Turns the gap between now and a target time into text made of years, months, weeks, days, hours,
 * minutes and seconds.
 */
public class TimeAgoFormatter {
int januaryDays=31,leapFebruaryDays=29,februaryDays=28,marchDays=31,aprilDays=30,mayDays=31,juneDays=30,
		julyDays=31,augustDays=31,septemberDays=30,octoberDays=31,novemberDays=30,decemberDays=31;
long differenceMillis;

/*FOR DIFFERENCE CALCULATION*/
int weeks=0;
int days=0;
int months=0;
int years=0;
int hours=0;
int minutes=0;
int totalDays=0;
int seconds=0;

String timeText;

Calendar now,target;
int daysRemainingInYear=0,daysInYear=0,month,year;
/**
 * True when the target lies before now; the text then ends in " Ago".
 */
boolean isFuture=true;

public TimeAgoFormatter(Calendar target){
	this.target=target;
}

//Days in the given month; February has 29 days when the year is divisible by 4
int daysInMonth(int monthOfYear,int year){
	int days=1;
	if(monthOfYear==1){
		days=januaryDays;
	}
	if(monthOfYear==2){
		if (year%4==0)
			days=leapFebruaryDays;
		else
			days=februaryDays;
	}
	if(monthOfYear==3){
		days=marchDays;
	}
	if(monthOfYear==4){
		days=aprilDays;
	}
	if(monthOfYear==5){
		days=mayDays;
	}
	if(monthOfYear==6){
		days=juneDays;
	}
	if(monthOfYear==7){
		days=julyDays;
	}
	if(monthOfYear==8){
		days=augustDays;
	}
	if(monthOfYear==9){
		days=septemberDays;
	}
	if(monthOfYear==10){
		days=octoberDays;
	}
	if(monthOfYear==11){
		days=novemberDays;
	}
	if(monthOfYear==12){
		days=decemberDays;
	}
	
	return days;
}

void computeDifference(){
	//Reset values before calculation
	weeks=0;days=0;months=0;years=0;hours=0;minutes=0;totalDays=0;seconds=0;daysRemainingInYear=0;daysInYear=0;
	
	now=Calendar.getInstance();
	differenceMillis=now.getTimeInMillis()-target.getTimeInMillis();
	// A zero difference counts as upcoming.
	if(differenceMillis<=0){
		differenceMillis*=-1;
		isFuture=false;
	}else{
		isFuture=true;
	}
	// Example: 90,061,000 ms is 90,061 s, which gives 1 day 1 hour 1 minute 1 second.
	seconds=(int) (differenceMillis/1000);
	if(seconds>=60){
		minutes=seconds/60;
		seconds=seconds%60;
		//If greater that hour
		if(minutes>=60){
			hours=minutes/60;
			minutes=minutes%60;
			if(hours>=24){
				days=hours/24;
				totalDays=days;
				hours=hours%24;
				// Months are split out only for gaps of 7 days or more. The walk always moves
				// forward from the current month, whichever side the target lies on.
				if(days>=7){
					weeks=days/7;//Partial calculation of days
					days=days%7;
					//Calendar now(present moment) and target multiple days away(future or past)
					//Get current month and do calculation
					month=now.get(Calendar.MONTH)+1;
					year=now.get(Calendar.YEAR);  
					int daysInYearPresent=now.get(Calendar.DAY_OF_YEAR);
					if(year%4==0)
						daysInYear=366;
					else
						daysInYear=365;
					daysRemainingInYear=daysInYear-daysInYearPresent;//How many days from present day to end of year
					
					int monthsCalculated=0;
					// Whole months are subtracted starting at the current month. Example: 40 days
					// from January gives 40-31=9, so 1 month, 1 week, 2 days.
					while (totalDays>=daysInMonth(month, year)){
						monthsCalculated++;
						totalDays-=daysInMonth(month,year);//assume it's a full month perform calculation
						daysRemainingInYear-=daysInMonth(month,year);
						month++;						
						if(month>12)
							month=1;
						if(daysRemainingInYear<=0){
							year++;
							//Get new days in this year;
							if(year%4==0)
								daysRemainingInYear=366;
							else
								daysRemainingInYear=365;
						}
						if(totalDays>=7 && totalDays<daysInMonth(month, year)){
							
							//Means we have a full week
							//handle it as before
							this.weeks=totalDays/7;
							this.days=totalDays%7;
							
						}else{
							this.days=totalDays;
							this.weeks=0;
							//What if it's more that a week
							if(this.days>=7){
								//Handle weeks and days
								this.weeks=days/7;
								this.days=days%7;
							}
							continue;
						}
					}
						// Twelve or more months fold into years.
						if(monthsCalculated>=12 ){
							years=monthsCalculated/12;
							monthsCalculated=monthsCalculated%12;
						}
						months=monthsCalculated;
				}
			}
		}
	}
	if(isFuture){
		timeText=buildText()+" Ago";
	}else{
		timeText="You will receive your ShowNotification in "+buildText()+"";
	}
}

/**
 * Recomputed against the current time on every call.
 */
public String getText(){
	computeDifference();
		return timeText;
}

String buildText(){
	String yearToDisplay="",monthToDisplay="",weekToDisplay="",dayToDisplay="",hourToDisplay="", minuteToDisplay="",secondToDisplay="";
	if(this.years!=0)
		yearToDisplay= this.years==1 ? this.years+" Year ": this.years+" Years ";
	if(this.months!=0){
		monthToDisplay= this.months==1 ? this.months+" Month ": this.months+" Months ";//Plural
	}
	if(this.weeks!=0){
		weekToDisplay= this.weeks==1 ? this.weeks+" Week ": this.weeks+" Weeks ";//Plural
	}
		
	if(this.days!=0){
		dayToDisplay= this.days==1 ? this.days+" Day ": this.days+" Days ";//Plural
	}
		
	if(this.hours!=0){
		hourToDisplay= this.hours==1 ? this.hours+" Hour ": this.hours+" Hours ";//Plural
	}
	if(this.minutes!=0){
		minuteToDisplay= this.minutes==1 ? this.minutes+" Minute ": this.minutes+" Minutes ";//Plural
	}
		
	if(this.seconds!=0){
		secondToDisplay=this.seconds==1 ? this.seconds+" Second ": this.seconds+" Seconds ";//Plural
	}
		
	
	// Zero units are omitted. A gap under one second gives an empty string.
	return yearToDisplay+monthToDisplay+weekToDisplay+dayToDisplay+hourToDisplay+minuteToDisplay+secondToDisplay;
	
}



}
